// Stand-in for LiteLoader, which this build cannot hold: only the members the module uses.
package com.mumfrey.liteloader.core;

public class LiteLoader {
}
