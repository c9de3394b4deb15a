/*
 * AsyncTask that checks for root by starting su, writing id to it, and looking for uid=0 in the
 * first line it prints. It tries once through ProcessBuilder and, if that did not find root, once
 * more through Runtime.exec. The result stays in a local variable and the task returns null either
 * way, so onPostExecute passes null on to the base handler.
 */
package com.fenvalio.apps.android.boosterplusbatterysaverpro;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;

class RootCheckTask extends AsyncTask<Object, Object, Object> {

	final BoostersPlusBatterySaverProActivity activity;


	RootCheckTask(BoostersPlusBatterySaverProActivity activity) {
		super();
		this.activity=activity;
	}


	public String checkRootAccess(String... params) {
		boolean rootAvailable = false;
		Process shell=null;
		try {
			shell=new ProcessBuilder("su").start();
			DataOutputStream os=new DataOutputStream(shell.getOutputStream());
			BufferedReader osRes=new BufferedReader(new InputStreamReader(shell.getInputStream()));
			os.writeBytes("id\n");
			os.flush();
			// readLine blocks until su prints a line or closes its output. A null here means the
			// stream ended with no reply.
			String currUid=osRes.readLine();
			if (currUid!=null) {
				if (currUid.contains("uid=0")) {
					rootAvailable=true;
				}
			}
			// Sending exit before waitFor lets the shell end on its own, and the destroy in
			// finally then stops whatever remains.
			os.writeBytes("exit\n");
			os.flush();
			os.close();
			shell.waitFor();
		} catch (IOException ex) {
		} catch (InterruptedException ex)
		{
		} catch (Exception systemex) {
			// An exception that is neither IO nor an interrupt returns null at once and skips the
			// second try. The finally block still destroys the process.
			return null;
		} finally {
			if (shell!=null) shell.destroy();
		}
		try {
		if (!rootAvailable) {
			rootAvailable = false;
			shell=Runtime.getRuntime().exec("su");
			DataOutputStream os=new DataOutputStream(shell.getOutputStream());
			BufferedReader osRes=new BufferedReader(new InputStreamReader(shell.getInputStream()));
			os.writeBytes("id\n");
			os.flush();
			String currUid=osRes.readLine();
			if (currUid!=null) {
				if (currUid.contains("uid=0")) {
					rootAvailable=true;
				}
			}
			os.writeBytes("exit\n");
			os.flush();
			os.close();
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

	public void onTaskDone(String result) {
		super.onPostExecute(result);
	}

	public void publishTaskProgress(String... values) {
		super.onProgressUpdate(values);
	}

	@Override
	public Object doInBackground(Object... params) {
		// The Object arguments are copied into a String[] so checkRootAccess gets a typed array. A
		// non-String argument makes the copy throw ArrayStoreException.
		return checkRootAccess(Arrays.copyOf(params, params.length, String[].class));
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
