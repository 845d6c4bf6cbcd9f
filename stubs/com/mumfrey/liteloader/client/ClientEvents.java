// Stand-in for LiteLoader, which this build cannot hold: only the members the module uses.
package com.mumfrey.liteloader.client;

import java.util.ArrayList;
import java.util.List;

import com.mumfrey.liteloader.InitCompleteListener;
import com.mumfrey.liteloader.Tickable;
import com.mumfrey.liteloader.core.LiteLoader;

import net.minecraft.client.Minecraft;

public class ClientEvents {
	// Kept where mods read it by reflection.
	private static ClientEvents instance;

	public final List<Tickable> tickListeners = new ArrayList<Tickable>();
	public final List<InitCompleteListener> initListeners = new ArrayList<InitCompleteListener>();

	public ClientEvents() {
		instance = this;
	}

	public void addTickListener(Tickable tickable) {
		tickListeners.add(tickable);
	}

	public void addInitListener(InitCompleteListener listener) {
		initListeners.add(listener);
	}

	// The host's part: LiteLoader calls these on the client's init and on each tick.
	public void onInitCompleted(Minecraft minecraft, LiteLoader loader) {
		for (InitCompleteListener listener : initListeners) {
			listener.onInitCompleted(minecraft, loader);
		}
	}

	public void onTick(Minecraft minecraft, float partialTicks, boolean inGame, boolean clock) {
		for (Tickable tickable : tickListeners) {
			tickable.onTick(minecraft, partialTicks, inGame, clock);
		}
	}
}
