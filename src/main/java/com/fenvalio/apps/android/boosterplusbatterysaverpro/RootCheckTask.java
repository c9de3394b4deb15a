package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Tests for root by running su and checking what id prints. The outcome is not returned, so
 * onPostExecute always receives null.
 */
class RootCheckTask extends AsyncTask<Object, Object, Object> {

	final BoostersPlusBatterySaverProActivity activity;


	RootCheckTask(BoostersPlusBatterySaverProActivity activity) {
		super();
		this.activity=activity;
	}


	/**
	 * Makes two attempts: ProcessBuilder first, then Runtime.exec if the first did not report uid
	 * 0. It always returns null.
	 */
	public String checkRootAccess(String... targets) {
		boolean isinit = false;
		Process shell=null;
		try {
			shell=new ProcessBuilder("su").start();
			DataOutputStream stdout=new DataOutputStream(shell.getOutputStream());
			BufferedReader stdin=new BufferedReader(new InputStreamReader(shell.getInputStream()));
			stdout.writeBytes("id\n");
			stdout.flush();
			// This blocks until su writes a line or closes its output.
			String uid=stdin.readLine();
			if (uid!=null) {
				// id prints uid=0 only when the shell runs as root.
				if (uid.contains("uid=0")) {
					isinit=true;
				}
			}
			// Sending exit lets the su shell end, so waitFor can return.
			stdout.writeBytes("exit\n");
			stdout.flush();
			stdout.close();
			shell.waitFor();
		} catch (IOException ex) {
		} catch (InterruptedException ex)
		{
		} catch (Exception systemex) {
			// Any other exception on the first attempt returns at once, and the second attempt is
			// skipped.
			return null;
		} finally {
			if (shell!=null) shell.destroy();
		}
		try {
		if (!isinit) {
			isinit = false;
			shell=Runtime.getRuntime().exec("su");
			DataOutputStream stdout=new DataOutputStream(shell.getOutputStream());
			BufferedReader stdin=new BufferedReader(new InputStreamReader(shell.getInputStream()));
			stdout.writeBytes("id\n");
			stdout.flush();
			String uid=stdin.readLine();
			if (uid!=null) {
				if (uid.contains("uid=0")) {
					isinit=true;
				}
			}
			stdout.writeBytes("exit\n");
			stdout.flush();
			stdout.close();
			shell.waitFor();
		}
		} catch (IOException ex) {
		} catch (InterruptedException ex)
		{
		} catch (Exception systemex) {
		} finally {
			if (shell!=null) shell.destroy();
		}
		return null;
	}

	public void onTaskDone(String targets) {
		super.onPostExecute(targets);
	}

	public void publishTaskProgress(String... targets) {
		super.onProgressUpdate(targets);
	}

	@Override
	public Object doInBackground(Object... params) {
		return checkRootAccess(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	public void onPostExecute(Object result) {
		onTaskDone((String) result);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	public void onProgressUpdate(Object... values) {
		publishTaskProgress((String[]) values);
	}


}
