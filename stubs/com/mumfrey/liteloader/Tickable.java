// Stand-in for LiteLoader, which this build cannot hold: only the members the module uses.
package com.mumfrey.liteloader;

import java.io.File;

import net.minecraft.client.Minecraft;

public interface Tickable {
	void onTick(Minecraft minecraft, float partialTicks, boolean inGame, boolean clock);

	String getName();

	String getVersion();

	void init(File configPath);

	void upgradeSettings(String version, File configPath, File oldConfigPath);
}
