// Stand-in for LiteLoader, which this build cannot hold: only the members the module uses.
package com.mumfrey.liteloader;

import java.io.File;

import com.mumfrey.liteloader.core.LiteLoader;

import net.minecraft.client.Minecraft;

public interface InitCompleteListener {
	void onInitCompleted(Minecraft minecraft, LiteLoader loader);

	String getName();

	String getVersion();

	void init(File configPath);

	void upgradeSettings(String version, File configPath, File oldConfigPath);
}
