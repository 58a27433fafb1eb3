/*
 * Sends a firmware asset to the device in two phases, the app image and then the boot image. Each
 * phase is announced with command 0 and the phase length, sent as command 1 blocks of up to 128
 * bytes, and closed with command 2 carrying an unsigned byte sum. By default, sendTask sends one
 * phase and the device's progress arrives through setTimestamp. setTimestamp sends the checksum
 * and either reruns sendTask for the boot phase or reports success. If no progress arrives for 18
 * s, the timeout handler switches once to readTask, which pushes both phases in one run with fixed
 * pauses. The static stage (1 app, 2 boot) is shared by both tasks and setTimestamp.
 */
package com.solvifen.swiss.sdk.control;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.solvifen.swiss.provide.enums.UpgradeState;
import com.solvifen.swiss.provide.listeren.OnUpgradeListener;
import com.solvifen.swiss.sdk.SDKHelper;
import com.solvifen.swiss.sdk.async.task.TaskExecutor;
import com.solvifen.swiss.sdk.util.ByteUtils;
import com.solvifen.swiss.sdk.util.IoUtils;
import com.solvifen.swiss.sdk.util.Validator;
import com.solvifen.swiss.sdk.module.decoding.TimestampListener;
import com.solvifen.swiss.sdk.protocol.PacketHandlerFactory;

import java.io.IOException;
import java.io.InputStream;

/*
 * Firmware asset layout:
 * a 20-byte header, byte-reversed before parsing (boot length in bytes 0..3,
 * app length in bytes 4..7), followed by the app image and then the boot image.
 */
public class FirmwareUpgrader implements TimestampListener {

    /**
     * Command number that announces a phase and its byte length.
     */
    private final int mode = 0;
    private String assetName;
    private long appLength;
    private long bootLength;
    private int appChecksum = 0;
    private int bootChecksum = 0;
    private DeviceControlImpl transport;
    private OnUpgradeListener upgradeListener;
    private UpgradeCallback callback;
    private InputStream firmwareStream = null;
    /**
     * True selects sendTask driven by setTimestamp. The first timeout clears it, so later timeouts
     * only report and do not restart.
     */
    private boolean useDirectSend = true;
    /**
     * Static, so it is shared by every instance; the constructor resets it to 0.
     */
    public static int stage = 0;
    private long lastActivity = 0;

    /**
     * Built with the no-argument Handler constructor, so it needs a Looper on the creating thread.
     * Message what 0 is the only timer it handles.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            upgradeListener.onUpgrade(UpgradeState.TIME_OUT);
            if (null != callback) {
                callback.onResult(false);
            }
            if (useDirectSend) {
                useDirectSend = false;
                // start() resets stage to 1 and both checksums, then replays the whole asset with
                // readTask.
                start();
            }
        }
    };

    private Runnable readTask = new Runnable() {
        @Override
        public void run() {
            try {
                firmwareStream = null;
                // Each run reopens the asset and reads the header from the start.
                firmwareStream = SDKHelper.getContext().getResources().getAssets().open(assetName);
                byte[] sizes = new byte[20];
                firmwareStream.read(sizes, 0, sizes.length);
                sizes = ByteUtils.reverse(sizes);
                bootLength = ByteUtils.readLong(sizes, 0, 3);
                appLength = ByteUtils.readLong(sizes, 4, 7);


                transport.sendCommand(mode, (int) appLength);

                // A fixed 6 s pause separates each announcement from the following blocks or
                // checksum.
                SystemClock.sleep(6 * 1000);

                byte[] block = new byte[128];

                // start() sets stage to 1 before scheduling, so this branch runs unless another
                // path has already changed stage.
                if (stage == 1) {
                    long count = 0;
                    int length = 0;
                    while (count < appLength) {
                        // For example, with appLength 300 the blocks are 128, 128 and then 44
                        // bytes. The last one is copied into its own array so no leftover bytes
                        // from the previous block are sent.
                        if (appLength - count > 128) {
                            length = firmwareStream.read(block, 0, 128);
                            transport.sendCommand(1, block);
                        } else {
                            length = firmwareStream.read(block, 0, (int) (appLength - count));
                            byte[] tail = new byte[length];
                            System.arraycopy(block, 0, tail, 0, length);
                            transport.sendCommand(1, tail);
                        }


                        for (int i = 0; i < length; i++) {
                            // Bytes are summed unsigned into an int.
                            appChecksum += (block[i] & 0xff);
                        }
                        count += length;

                        SystemClock.sleep(40);
                        // Progress is measured against the combined app and boot size.
                        upgradeListener.onReceive(count, bootLength + appLength);
                    }
                    transport.sendCommand(2, appChecksum);
                    SystemClock.sleep(6 * 1000);
                    stage = 2;
                    // The stream now sits just past the app image, so the boot phase keeps reading
                    // from the same stream.
                    transport.sendCommand(mode, (int) bootLength);

                    SystemClock.sleep(6 * 1000);

                    count = 0;
                    length = 0;
                    while (count < bootLength) {
                        if (bootLength - count > 128) {
                            length = firmwareStream.read(block, 0, 128);
                            transport.sendCommand(1, block);
                        } else {
                            length = firmwareStream.read(block, 0, (int) (bootLength - count));
                            byte[] tail = new byte[length];
                            System.arraycopy(block, 0, tail, 0, length);
                            transport.sendCommand(1, tail);
                        }

                        for (int i = 0; i < length; i++) {
                            bootChecksum += (block[i] & 0xff);
                        }
                        count += length;

                        SystemClock.sleep(40);
                        // Boot progress is offset by appLength so the total keeps rising across
                        // both phases.
                        upgradeListener.onReceive(appLength + count, bootLength + appLength);
                    }
                    transport.sendCommand(2, bootChecksum);
                    upgradeListener.onUpgrade(UpgradeState.SUCCESS);
                    if (null != callback) {
                        callback.onResult(false);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                IoUtils.close(firmwareStream);
                if (null != upgradeListener) {
                    upgradeListener.onUpgrade(UpgradeState.FAIL);
                }
                if (null != callback) {
                    callback.onResult(false);
                }
            } finally {
                // The stream is closed here only once stage 2 has been reached.
                if (stage == 2) {
                    IoUtils.close(firmwareStream);
                }
            }
        }
    };

    /**
     * Resets the shared stage, which also affects any other instance.
     */
    public FirmwareUpgrader(DeviceControlImpl transport, String assetName, OnUpgradeListener upgrader) {
        this.transport = transport;
        this.assetName = assetName;
        this.upgradeListener = upgrader;
        stage = 0;
    }

    /**
     * Does nothing unless both transport and listener are set. callback hears true before the task
     * is queued. Direct sending registers this object for progress reports, while readTask clears
     * that registration.
     */
    public void start() {
        if (!Validator.bothNonNull(transport, upgradeListener)) {
            return;
        }
        stage = 1;
        appChecksum = 0;
        bootChecksum = 0;
        if (null != callback) {
            callback.onResult(true);
        }

        if (useDirectSend) {
            PacketHandlerFactory.getInstance().setDfuCallback(this);
            TaskExecutor.getInstance().execute(sendTask);
        } else {
            PacketHandlerFactory.getInstance().setDfuCallback((TimestampListener) null);
            TaskExecutor.getInstance().execute(readTask);
        }
    }


    @Override
    public void setTimestamp(long timestamp) {
        timeoutHandler.removeMessages(0);
        lastActivity = System.currentTimeMillis();
        timeoutHandler.sendEmptyMessageDelayed(0, 18 * 1000);

        if (stage == 1 && timestamp == appLength) {
            transport.sendCommand(2, appChecksum);
            stage = 2;
            // Returning here keeps the app-completing report from being counted as boot progress.
            TaskExecutor.getInstance().execute(sendTask);
            return;
        } else if (stage == 2 && timestamp == bootLength) {
            transport.sendCommand(2, bootChecksum);
            stage = 0;
            upgradeListener.onUpgrade(UpgradeState.SUCCESS);
            timeoutHandler.removeMessages(0);
            if (null != callback) {
                callback.onResult(false);
            }
        }

        if (upgradeListener != null) {
            if (stage == 1) {
                upgradeListener.onReceive(timestamp, bootLength + appLength);
            } else if (stage == 2) {
                upgradeListener.onReceive(appLength + timestamp, bootLength + appLength);
            }
        }
    }

    private Runnable sendTask = new Runnable() {
        @Override
        public void run() {
            // stage can be changed by setTimestamp while this runs. The captured value keeps the
            // stream open after an app run, so the boot run can continue reading from it.
            final int runStage = stage;
            try {
                if (stage == 1) {
                    firmwareStream = null;
                    firmwareStream = SDKHelper.getContext().getResources().getAssets().open(assetName);

                    byte[] sizes = new byte[20];
                    firmwareStream.read(sizes, 0, sizes.length);

                    sizes = ByteUtils.reverse(sizes);
                    bootLength = ByteUtils.readLong(sizes, 0, 3);
                    appLength = ByteUtils.readLong(sizes, 4, 7);


                    transport.sendCommand(mode, (int) appLength);
                } else if (stage == 2) {
                    SystemClock.sleep(6 * 1000);
                    transport.sendCommand(mode, (int) bootLength);
                }

                SystemClock.sleep(6 * 1000);
                // The timeout is armed only after the announcement pause; each progress report
                // re-arms it.
                timeoutHandler.sendEmptyMessageDelayed(0, 18 * 1000);

                byte[] block = new byte[128];

                if (stage == 1) {
                    long count = 0;
                    int length = 0;
                    while (count < appLength) {
                        if (appLength - count > 128) {
                            length = firmwareStream.read(block, 0, 128);
                            transport.sendCommand(1, block);
                        } else {
                            length = firmwareStream.read(block, 0, (int) (appLength - count));
                            byte[] tail = new byte[length];
                            System.arraycopy(block, 0, tail, 0, length);
                            transport.sendCommand(1, tail);
                        }


                        for (int i = 0; i < length; i++) {
                            appChecksum += (block[i] & 0xff);
                        }
                        count += length;

                        // Pacing is 20 ms per block here, compared with 40 ms in readTask.
                        SystemClock.sleep(20);
                        upgradeListener.onReceive(count, bootLength + appLength);
                    }
                } else if (stage == 2) {
                    long count = 0;
                    int length = 0;
                    while (count < bootLength) {
                        if (bootLength - count > 128) {
                            length = firmwareStream.read(block, 0, 128);
                            transport.sendCommand(1, block);
                        } else {
                            length = firmwareStream.read(block, 0, (int) (bootLength - count));
                            byte[] tail = new byte[length];
                            System.arraycopy(block, 0, tail, 0, length);
                            transport.sendCommand(1, tail);
                        }

                        for (int i = 0; i < length; i++) {
                            bootChecksum += (block[i] & 0xff);
                        }
                        count += length;

                        // No progress is reported from this loop; boot progress comes only through
                        // setTimestamp.
                        SystemClock.sleep(20);
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                IoUtils.close(firmwareStream);
                if (null != upgradeListener) {
                    upgradeListener.onUpgrade(UpgradeState.FAIL);
                }
                if (null != callback) {
                    callback.onResult(false);
                }
            } finally {
                if (runStage == 2) {
                    IoUtils.close(firmwareStream);
                }
            }
        }
    };

    /**
     * Optional; it hears true when start begins and false from the later outcome paths.
     */
    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }

    public interface UpgradeCallback {
        void onResult(boolean isEnter);
    }
}
