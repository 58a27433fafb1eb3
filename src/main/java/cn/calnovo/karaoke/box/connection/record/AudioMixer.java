/*
 * Combines several equal-length tracks of 16-bit little-endian PCM into one by averaging sample
 * values, taking raw byte buffers and returning a mixed buffer of the same length.
 */
package cn.calnovo.karaoke.box.connection.record;

import android.util.Log;

public abstract class AudioMixer {

    public abstract byte[] mix(byte[][] buffs);


    /**
     * 均值混音算法
     */
    public static class AverageMixer extends AudioMixer {
        @Override
        public byte[] mix(byte[][] buffs) {
            // Null or empty input yields null, and a single track is returned as is without
            // conversion.
            if (buffs == null || buffs.length == 0)
                return null;
            // The first track's array is reused as the output, so its original samples are
            // overwritten by the mix.
            byte[] outData = buffs[0];//混音器输出数据

            if(buffs.length == 1){
                return outData;
            }

            //check length of every track
            for (int k = 0; k < buffs.length; k++) {
                if (buffs[k].length != outData.length) {
                    Log.e("app", "column of the road of audio + " + k + " is diffrent.");
                    return null;
                }
            }

            int rowCount = buffs.length; //buffs是二维数组，rowCount相当于row
            int columnCount = outData.length / 2;  //每次采样16bit 即2byte
            //行：音轨编号, 列:16bit的内容
            short[][] orgShorts = new short[rowCount][columnCount];
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    //第i个音轨 第j个音频数据 由2个byte合并而来   将两个byte转换成一个short
                    orgShorts[i][j] = (short) ((buffs[i][2 * j] & 0xff) | ((buffs[i][2 * j + 1] & 0xff) << 8));
                }
            }
            short[] mixVals = new short[columnCount]; //混音结果
            // Samples are summed in an int before division, so 1000 and -3000 give -2000, averaged
            // to -1000.
            for (int i = 0; i < columnCount; i++) {
                int mixVal = 0;
                int sumVal = 0;
                for (int j = 0; j < rowCount; j++) {
                    sumVal += orgShorts[j][i];
                }
                //每个音轨都有一个short值  音轨的数量相当于值的个数 求平均值
                mixVal = sumVal / rowCount;
                mixVals[i] = (short) mixVal;
            }
            // Results are written back low byte first; an odd trailing input byte is left
            // unchanged.
            for (int i = 0; i < columnCount; i++) {
                outData[i * 2] = (byte) (mixVals[i] & 0xff);
                outData[i * 2 + 1] = (byte) ((mixVals[i] & 0xff00) >> 8);
            }
            return outData;
        }
    }
}
