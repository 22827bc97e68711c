/*
 * Converts raw PCM sample data. convertByteNumber changes the sample width between 8 and 16 bits,
 * convertChannelNumber turns mono into stereo or stereo into mono for 8- or 16-bit samples, and
 * convertSampleRate streams one file into another through AudioResampler. The array methods return
 * the input array itself when source and target match or when the combination is not handled, and
 * a new array otherwise. 16-bit samples are unpacked and packed with shortFromBytes and
 * shortToBytes, using one byte order chosen from the platform's native order, so input and output
 * share the same layout.
 */
package org.lasque.tusdk.core.audio.processer;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteOrder;

import org.lasque.tusdk.core.utils.TLog;

/**
 * TuSDK 音频处理器
 */
public class TuSDKAudioProcesser
{
    /**
     * With isSmallEnd true the high byte goes first, matching shortFromBytes. For example, 0x1234
     * becomes {0x12, 0x34}, and {0x34, 0x12} otherwise.
     */
    private static byte[] shortToBytes(short s, boolean isSmallEnd) {
        byte[] targets = new byte[2];
        if (isSmallEnd) {
            targets[1] = (byte) (s & 0xff);
            targets[0] = (byte) ((s >> 8) & 0xff);
        } else {
            targets[0] = (byte) (s & 0xff);
            targets[1] = (byte) ((s >> 8) & 0xff);
        }
        return targets;

    }

    /**
     * 将2个字节合成一个short类型数据
     * @param isSmallEnd 为 true 时第一个字节为高位，否则第二个字节为高位
     */
    private static short shortFromBytes(byte a, byte b, boolean isSmallEnd)
    {
        if(isSmallEnd)
        {
           // Masking each byte with 0xff stops sign extension, so bytes 0x80 and 0x01 give 0x8001
           // (-32767) rather than a value with all high bits set.
           return (short) ((short) ((short) ((short)0 | (a&0xff))) << 8 |  (b&0xff));
        }
        else
        {
           return (short) ((short) ((short)((short)0 | (b&0xff))) << 8 | (a&0xff));
        }
    }

    private static void closeQuietly(Closeable c)
    {
        // Any exception from close is discarded, so cleanup on an error path cannot replace the
        // exception that is about to be thrown.
        try { c.close(); } catch (Exception ignored) { }
    }

    private static byte[] mixFourBytes(byte a, byte b, byte c, byte d, boolean isSmallEnd)
    {
        short s1 = shortFromBytes(a, b, isSmallEnd);
        short s2 = shortFromBytes(c ,d, isSmallEnd);
        // Halving each sample before adding keeps the sum in 16-bit range: 32767/2 + 32767/2 =
        // 16383 + 16383 = 32766, whereas the plain sum 65534 would wrap when cast to short.
        int m = s1/2 + s2/2;
        return  shortToBytes((short)m, isSmallEnd);
    }

    /**
     * 字节长度转换
     * @param fromByteNum  原有字节长度
     * @param toByteNum    转换到字节长度
     * @return             转换后的内容
     */
    public  static byte[] convertByteNumber(int fromByteNum, int toByteNum, byte[] data)
    {
        if (fromByteNum == toByteNum) return data;
        int inLength = data.length;
        // True on big-endian hardware, which makes the first byte of each pair the high byte in
        // both helpers.
        boolean isSmallEnd = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
        byte[] outData ;
        switch (fromByteNum)
        {
            case 1:
                if (toByteNum==2)
                {
                    outData = new byte[inLength * 2];
                    for(int i=0;i<inLength;i++) {
                        // 8位采样值乘以256扩展为16位
                        //   例如： byte原始值为 (byte)-128，通过左移8位后，short值为：（short）-32768；
                        //          范围从[-128~127] 到 [-32768~32767]
                        short shuzhi = (short)((short)data[i] * (short)256);
                        byte [] twoByte =  shortToBytes(shuzhi, isSmallEnd);
                        // Sample i occupies output bytes 2i and 2i+1.
                        outData[(i<<1)] = twoByte[0];
                        outData[(i<<1) + 1] = twoByte[1];
                    }
                }
                else
                {
                    return data;
                }
                break;
            case 2:
                if(toByteNum==1) {
                    // An odd trailing byte is dropped because the length is halved with integer
                    // division.
                    outData = new byte[inLength /2];
                    for(int i=0;i<outData.length;i++) {
                        short a = shortFromBytes(data[i*2], data[i*2 + 1], isSmallEnd);
                        // Dividing by 256 keeps the high byte and truncates toward zero: 32767/256
                        // = 127, -32768/256 = -128, and -200/256 = 0.
                        outData[i] = (byte) (a/256);
                    }
                }
                else
                {
                    return data;
                }
                break;
            default:
                return data;
        }
        return outData;
    }

    /**
     * 声道数变换
     * @param fromChannel   原有声道数
     * @param toChannel     变换到的声道数
     * @param bytePerSample 每采样字节数
     * @return              转换后的内容，该数据的字节对齐格式与变换前保持一致
     */
    public static byte[] convertChannelNumber(int fromChannel, int toChannel, int bytePerSample, byte[] data)
    {
        if(fromChannel == toChannel)  return data;

        // Only 1- and 2-byte samples are converted, and any other width returns the input
        // unchanged.
        switch (bytePerSample)
        {
            case 1:
            case 2: break;
            default: return data;
        }

        int inLength = data.length;
        boolean isSmallEnd = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
        byte[] outData ;
        switch (fromChannel)
        {
            case 1:
                if (toChannel==2)
                {
                    outData = new byte[inLength * 2];
                    switch (bytePerSample)
                    {
                        case 1:
                            for(int i=0;i<inLength;i++)
                            {
                                byte a = data[i];
                                outData[i*2] = a;
                                outData[i*2 + 1] = a;
                            }
                            break;
                        case 2:
                            // Each 2-byte mono sample at input byte i is written twice, to output
                            // bytes 2i to 2i+3, keeping its byte order. For example, input bytes
                            // 0-1 fill output 0-3 and input bytes 2-3 fill output 4-7.
                            for(int i=0;i<inLength;i += 2)
                            {
                                byte a1 = data[i];
                                byte a2 = data[i+1];
                                outData[i*2] = a1;
                                outData[i*2 + 1] = a2;
                                outData[i*2 + 2] = a1;
                                outData[i*2 + 3] = a2;
                            }
                            break;
                        default:
                            return outData;
                    }
                }
                else
                {
                    return data;
                }
                break;
            case 2:
                if(toChannel==1)
                {
                    outData = new byte[inLength /2];
                    switch (bytePerSample)
                    {
                        case 1:
                            for(int i=0;i<outData.length;i++)
                            {
                                // byte --> short --> + --> /2(>>1) --> byte
                                short a = (short)data[i*2];
                                short b = (short)data[i*2 + 1];
                                // Adding as shorts avoids byte overflow, and the arithmetic shift
                                // rounds down: 100 and 120 give 110, while -3 and 0 give -2.
                                byte c = (byte)((a + b) >> 1);
                                outData[i] = c;
                            }
                            break;
                        case 2:
                            // Here i counts output bytes, so the output sample at i and i+1 is the
                            // average of the left and right samples at input bytes 2i to 2i+3.
                            for(int i=0;i<outData.length;i += 2)
                            {
                                byte[] outBytes = mixFourBytes(data[i*2], data[i*2 + 1],
                                                               data[i*2 + 2], data[i*2 + 3], isSmallEnd);
                                outData[i] = outBytes[0];
                                outData[i + 1] = outBytes[1];
                            }
                            break;
                        default:
                            return outData;
                    }
                }
                else
                {
                    return data;
                }
                break;
            default:
                return data;
        }
        return outData;
    }


    /**
     * 采样频率变换
     * @param src               输入音频文件路径
     * @param save               输出音频文件路径
     * @param inputSampleRate    输入的音频 采样率
     * @param outputSampleRate   输出的音频 采样率
     * @param channelSize        通道
     */
    public  static void convertSampleRate(String src, String save, int inputSampleRate, int outputSampleRate, int channelSize )
    {
        // Passes 2 for both the input and output bit depth to the full overload.
        convertSampleRate(src, save, inputSampleRate, outputSampleRate, 2, 2,channelSize);
    }

    /**
     * 采样频率变换
     * @param src               输入音频文件路径
     * @param save               输出音频文件路径
     * @param inputSampleRate    输入的音频 采样率
     * @param outputSampleRate   输出的音频 采样率
     * @param inputBit           输入的音频 位深
     * @param outputBit          输出的音频 位深
     * @param channelSize        通道
     */
    public  static void convertSampleRate(String src, String save, int inputSampleRate, int outputSampleRate, int inputBit, int outputBit, int channelSize )
    {
        // Equal rates only log an error and return, so no output file is created.
        if (inputSampleRate == outputSampleRate)
        {
            TLog.e("The sampling rate is the same");
            return;
        }
        InputStream in;
        OutputStream out;
        int inputNumChannels = channelSize;
        int outputNumChannels = channelSize;
        int inputBitDepth = inputBit;
        int outputBitDepth = outputBit;
        double quality = 0;

        // Failing to open either file is reported as IllegalArgumentException. If the output
        // cannot be opened, the input is closed first.
        try {
            in = new FileInputStream(new File(src));
        } catch (Exception e){
            throw new IllegalArgumentException("cannot open input file.");
        }
        try {
            out = new FileOutputStream(new File(save));
        } catch (Exception e){
            closeQuietly(in);
            throw new IllegalArgumentException("cannot open output file.");
        }
        try
        {
            // Both streams go to AudioResampler with the single channel count, quality 0 and the
            // remaining fixed arguments. They are closed here only after the constructor returns.
            new AudioResampler(in, out, inputSampleRate, outputSampleRate, inputBitDepth, outputBitDepth,
                    inputNumChannels, Integer.MAX_VALUE, quality, 0, true );
            in.close();
            out.close();
        }
        catch (Exception e)
        {
            // Any failure during conversion or closing closes both streams quietly and is rethrown
            // as IllegalArgumentException without the original cause.
            closeQuietly(in);
            closeQuietly(out);
            throw new IllegalArgumentException("cannot Convert SampleRate");
        }

    }

}
