/*
 * Process-wide throttle that keeps reads to about 3 MiB in each one-second window. Because consume
 * is synchronized, every download shares one budget, and a caller sleeping inside it also holds up
 * the others.
 */
package download.core;

public class SpeedLimiter
{

    private static volatile SpeedLimiter mInstance = null;
    //主要是来计算时间窗口的流逝啊
    private long mTimeWindow = 0L;

    //最后计算的周期字节数
    private long mByteCount = 0L;


    private SpeedLimiter()
    {
    }

    public static SpeedLimiter getInstance()
    {
        // Double-checked locking on a volatile field creates exactly one instance.
        if (mInstance == null)
            synchronized (SpeedLimiter.class) {
                if (mInstance == null)
                    mInstance = new SpeedLimiter();
            }
        return mInstance;
    }



    /**
     * 记录读取的字节数，每秒超过3M时休眠限速
     */
    public synchronized void consume(int dataSize)
    {
        long span;
        if (dataSize <= 0){
            return;
        }

        // 计算时间间隔啊
        span = System.currentTimeMillis() - this.mTimeWindow;
        // 超过1秒的话会进行相关的操作
        if (span >= 1000L) {
            // 重新开始进行时间计算啊
            mTimeWindow = System.currentTimeMillis();
            // 字节重新进行计算啊
            mByteCount = 0L;
            return;
        }

        // 累加当前字节数
        mByteCount += dataSize;
        // 大于3M内存，超过3M，则去sleep下，保证每秒不会超过3M
        // 我们的检测时间窗口是1S,当大于3m、意味着我们就需要进行时间的等待
        if (mByteCount >= 3145728L) {
            try {
                Thread.sleep(1000L - span);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                mTimeWindow = System.currentTimeMillis();
                mByteCount = 0L;
            }
        }
    }
}
