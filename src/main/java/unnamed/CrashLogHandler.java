/*
 * Built with the handler it replaces; any failure while gathering info or writing the log is
 * swallowed, so that handler, when not null, still gets the exception afterwards.
 */
package unnamed;

import android.os.Build;

import com.valterel.code.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes an uncaught exception with version, heap and device info to the log
 * file, then passes it on to the previous handler.
 */

public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {

		public final Thread.UncaughtExceptionHandler defaultHandler;
		public final SplashActivity activity;
		public final File logFile;

		public CrashLogHandler(SplashActivity activity, File dest, Thread.UncaughtExceptionHandler defaultHandler) {
			this.activity = activity;
			logFile = dest;
			this.defaultHandler = defaultHandler;
		}

		@Override
		public final void uncaughtException(Thread thread, Throwable throwable) {
			File logFile = this.logFile;
			SplashActivity activity = this.activity;
			try {
				thread.getName();
				StringWriter stringWriter = new StringWriter();
				throwable.printStackTrace(new PrintWriter(stringWriter));
				String version;
				try { version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName; }
				catch (Exception ignored) { version = "?"; }
				// Opened without append, so each crash overwrites the previous log.
				FileOutputStream heapMax = new FileOutputStream(logFile);
				// Heap max is maxMemory in whole megabytes, e.g. 268435456 bytes / 1048576 = 256
				// MB.
				heapMax.write(("version: "+version+"  heap max: "+(Runtime.getRuntime().maxMemory()/(1024*1024L))+" MB  device: "+Build.MODEL+"\n"
						+ "thread: "+thread.getName()+"\n"+stringWriter).getBytes("UTF-8"));
				heapMax.close();
			} catch (Exception ignored) {}
			Thread.UncaughtExceptionHandler defaultHandler = this.defaultHandler;
			// With no previous handler, nothing runs after the log is written.
			if (defaultHandler != null) defaultHandler.uncaughtException(thread, throwable);
		}
	}
