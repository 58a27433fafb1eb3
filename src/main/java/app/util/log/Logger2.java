/*
 * Sends tagged log messages either to android.util.Log, found by reflection once at class load, or
 * to colored console lines on System.out. Each of the five public level methods passes its own
 * cached Log method and a one-letter level to print, which picks the path by whether that method
 * is null. The shared level threshold filters only the console path. On the Android path it only
 * adds a timestamp prefix when set to 1.
 */
package app.util.log;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日志类<br>
 * 若android.util.Log可用则通过反射调用它，否则输出到System.out<br>
 * 优点：扩展 颜色 毫秒时间 纳秒级开发时间戳，行号，线程号，进程号 <br>
 *
 */
public class Logger2 {
	public static int level = 4;
	// 1:verbose 2:debug 3:info 4:warn 5:error
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS",Locale.US);
	private static Method verboseMethod = null;
	private static Method debugMethod = null;
	private static Method infoMethod = null;
	private static Method warnMethod = null;
	private static Method errorMethod = null;
	static {
		try {
			// If this lookup or any later one throws, every method not yet found stays null, so
			// those levels fall back to the console.
			Class<?> LogClass = Class.forName("android.util.Log");
			verboseMethod = LogClass.getMethod("v", String.class, String.class);
			debugMethod = LogClass.getMethod("d", String.class, String.class);
			infoMethod = LogClass.getMethod("i", String.class, String.class);
			warnMethod = LogClass.getMethod("w", String.class, String.class);
			errorMethod = LogClass.getMethod("e", String.class, String.class);
		} catch (Exception ie) {

		}
	}

	public static void debug(String tag, String msg) {
		print(debugMethod, "D", tag, msg);
	}

	public static void error(String tag, String msg) {
		print(errorMethod, "E", tag, msg);
	}

	public static void info(String tag, String msg) {
		print(infoMethod, "I", tag, msg);
	}

	public static void verbose(String tag, String msg) {
		print(verboseMethod, "V", tag, msg);
	}

	public static void warn(String tag, String msg) {
		print(warnMethod, "W", tag, msg);
	}

	/**
	 * 输出日志内容
	 * 
	 * @param aMethod
	 *            安卓日志方法，不可用时为null
	 * @param aLevel
	 *            级别标识
	 * @param aTag
	 *            标签
	 * @param aMsg
	 *            日志内容
	 */
	private static void print(Method aMethod, String aLevel, String aTag, String aMsg) {
		if (aMethod != null) {
			try {
				// The threshold is not checked on this branch; it only decides whether nanoTime,
				// in seconds as a float, is prefixed.
				if (level == 1) {
					//如果安卓log可用且级别为verbose，则额外输出纳秒级时间戳
					aMethod.invoke(null, aTag, System.nanoTime() / 1000000000f + "\t" + aMsg);
				} else {
					aMethod.invoke(null, aTag, aMsg);
				}
			} catch (Exception e) {
			}
		} else {		
			long now = System.currentTimeMillis();
			// Only the text before the first '@' of this name is printed.
			String processName = ManagementFactory.getRuntimeMXBean().getName();
			Thread thread = Thread.currentThread();
			String color = "\33[;m";//默认颜色
			// Error has no threshold check, so it always prints; an unknown level letter prints
			// with no color code.
			if ("V".equals(aLevel) ) {
				if(level > 1)return;//verbose >= level
			}else if ("D".equals(aLevel) ) {
				if(level > 2)return;//debug >= level
				color = "\33[;33m";//回黄色
			}else if ("I".equals(aLevel) ) {
				if(level > 3)return;//info >= level
			}else if ("W".equals(aLevel) ) {
				color = "\33[;34m";//蓝色
				if(level > 4)return;//warn >= level
			}else if ("E".equals(aLevel) ) {
				color = "\33[;31m";//回红色
			}else {
				color = "";
			}
			// Frame 0 is getStackTrace, 1 is print and 2 is the public wrapper, so frame 3 is the
			// wrapper's caller; print must be reached through exactly one wrapper for this to
			// hold.
			String toUseFileName = Thread.currentThread().getStackTrace()[3].getFileName();
			int toUseLineNum = Thread.currentThread().getStackTrace()[3].getLineNumber();
			System.out.println(color + dateFormat.format(now) + " " + processName.substring(0, processName.indexOf("@")) + " " + thread.getId() + " " + aLevel + " [" + aTag + "]("+toUseFileName+":"+toUseLineNum+") " + aMsg+"\33[5m");
		}
	}

}
