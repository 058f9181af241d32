/*
 * Uses reflection on a Bukkit chunk's server-side world object to run a tick call on a loaded
 * chunk and to ask the player chunk map whether the chunk's coordinate pair is in range. Both
 * public methods start from getWorldServer, then look up members by fixed name strings. Two of
 * those strings are chosen in the constructor from Main.minecraftVersion. Reflection failures are
 * printed and swallowed, so callers never see an exception.
 */
package me.altazo.ChunkLoader.version;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import me.altazo.ChunkLoader.core.Main;

import org.bukkit.Chunk;
import org.bukkit.GameRule;

public class ChunkWrapper {
	// Obfuscated server member names, resolved via reflection
	private final String CHUNK_PROVIDER_SERVER_METHOD = "k";
	private final String PLAYER_CHUNK_MAP_FIELD = "a";
	private final String PLAYER_CHUNK_MAP_COORD_PAIR_IS_OUTSIDE_OF_RANGE_METHOD, STATIC_CHUNK_STATUS_FIELD;
	/**
	 * Version 19 selects "d" and "o", and every other version selects "c" and "n". VersionHandler
	 * builds this class only for versions of 19 or above, so version 20, for example, gets "c" and
	 * "n".
	 */
	public ChunkWrapper() {
    	if (Main.minecraftVersion == 19) {
    		PLAYER_CHUNK_MAP_COORD_PAIR_IS_OUTSIDE_OF_RANGE_METHOD = "d";
    		STATIC_CHUNK_STATUS_FIELD = "o";
    	} else {
    		PLAYER_CHUNK_MAP_COORD_PAIR_IS_OUTSIDE_OF_RANGE_METHOD = "c";
    		STATIC_CHUNK_STATUS_FIELD= "n";
    	}
	}


	public void tickChunk(Chunk c) {
		try {
			Object worldServer = getWorldServer(c);

			Method chunkIfLoaded = worldServer.getClass().getMethod("getChunkIfLoaded", Integer.TYPE, Integer.TYPE);
			Object chunk = chunkIfLoaded.invoke(worldServer, c.getX(), c.getZ());

			// A null result ends the call before the tick method is looked up, so only chunks the
			// world returns here are processed.
			if (chunk == null) {
				return;
			}

			Integer randomTickSpeed = c.getWorld().getGameRuleValue(GameRule.RANDOM_TICK_SPEED);

			// The thrown exception is caught below and only printed.
			if (randomTickSpeed == null) {
				throw new IllegalAccessException("Cannot read RANDOM_TICK_SPEED gamerule");
			}

			// The lookup matches the chunk's exact runtime class plus an int, and the game rule
			// value fills that int.
			Method tickChunk = worldServer.getClass().getMethod("a", chunk.getClass(), Integer.TYPE);
			tickChunk.invoke(worldServer, chunk, randomTickSpeed);
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException | NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	public Boolean isInsideRange(Chunk c) {
		try {
			Object worldServer = getWorldServer(c);

			Class<?> chunkStatusClass = Class.forName("net.minecraft.world.level.chunk.ChunkStatus");
			Field nField = chunkStatusClass.getField(STATIC_CHUNK_STATUS_FIELD);
			// The field is static, so the argument passed to get is ignored.
			Object nValue = nField.get(chunkStatusClass);

			Method getHandleMethod = c.getClass().getMethod("getHandle", chunkStatusClass);
			Object chunkAccess = getHandleMethod.invoke(c, nValue);

			Method f = chunkAccess.getClass().getMethod("f");

			Object chunkCoordsPair = f.invoke(chunkAccess);

			Method chunkProviderServerGetter = worldServer.getClass().getMethod(CHUNK_PROVIDER_SERVER_METHOD);
			Object chunkProvider = chunkProviderServerGetter.invoke(worldServer);

			Field playerChunkMapField = chunkProvider.getClass().getField(PLAYER_CHUNK_MAP_FIELD);
			Object playerChunkMap = playerChunkMapField.get(chunkProvider);

			// getDeclaredMethod searches only the map's own class but can find non-public methods,
			// which is why setAccessible is needed before invoking.
			Method m = playerChunkMap.getClass().getDeclaredMethod(
					PLAYER_CHUNK_MAP_COORD_PAIR_IS_OUTSIDE_OF_RANGE_METHOD, chunkCoordsPair.getClass());

			m.setAccessible(true);
			String isInsideRange = m.invoke(playerChunkMap, chunkCoordsPair).toString();
			m.setAccessible(false);

			// parseBoolean returns true only for "true", ignoring case, so any other result text
			// becomes false.
			boolean b = Boolean.parseBoolean(isInsideRange);

			// Version 17 inverts the answer; every other version returns it unchanged.
			if (Main.minecraftVersion == 17) {
				return !b;
			} else {
				return b;
			}
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
				| SecurityException | NoSuchFieldException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only after a caught failure, so callers must check for null before unboxing.
		return null;
	}

	private Object getWorldServer(Chunk c) throws NoSuchFieldException, IllegalAccessException {
		// getDeclaredField searches only the runtime class itself, not its superclasses.
		Field worldServerField = c.getClass().getDeclaredField("worldServer");
		worldServerField.setAccessible(true);
		return worldServerField.get(c);
	}
}
