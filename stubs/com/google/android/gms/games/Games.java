// Stand-in for the Play Games API: achievements, leaderboard scores and the cloud save of the
// signed-in player are kept in memory for this process; a leaderboard is shown by an intent.
// With -Dplay.cloud=FILE the cloud save is the server's copy in FILE: read at the start of a
// run and written at each save.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.HashSet;

public class Games
{
	public static class Achievements
	{
		public static final HashSet<String> unlocked = new HashSet<>();

		public static void unlock(GoogleApiClient client, String id)
		{
			if(client.isConnected())
			{
				unlocked.add(id);
			}
		}
	}

	public static class Leaderboards
	{
		public static final HashMap<String, Long> scores = new HashMap<>();

		public static void submitScore(GoogleApiClient client, String id, long score)
		{
			if(client.isConnected())
			{
				Long best = scores.get(id);
				if(best == null || score > best)
				{
					scores.put(id, score);
				}
			}
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String id)
		{
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD").putExtra("leaderboard", id);
		}
	}

	public static class Snapshots
	{
		private static final String FILE = System.getProperty("play.cloud");
		public static final HashMap<String, byte[]> saved = read();

		public static void save(GoogleApiClient client, String name, byte[] data)
		{
			if(client.isConnected())
			{
				saved.put(name, data.clone());
				if(FILE != null)
				{
					try(ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(FILE)))
					{
						out.writeObject(saved);
					}
					catch(IOException e)
					{
						throw new UncheckedIOException(e);
					}
				}
			}
		}

		@SuppressWarnings("unchecked")
		private static HashMap<String, byte[]> read()
		{
			if(FILE != null && new File(FILE).exists())
			{
				try(ObjectInputStream in = new ObjectInputStream(new FileInputStream(FILE)))
				{
					return (HashMap<String, byte[]>)in.readObject();
				}
				catch(IOException | ClassNotFoundException e)
				{
					throw new IllegalStateException(e);
				}
			}
			return new HashMap<>();
		}

		public static byte[] load(GoogleApiClient client, String name)
		{
			return client.isConnected() ? saved.get(name) : null;
		}
	}
}
