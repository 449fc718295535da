/*
 * Turns a stored AMR voice message into text. On a ThreadUtil worker it decodes the AMR into a PCM
 * file beside the source, wraps that PCM as a WAV file, and deletes the PCM. It then runs
 * continuous zh-CN speech recognition on the WAV. Each recognizer event builds a
 * ConvertToTxtResult from the ImMessage and passes it to JniNative.jniConvertToTxtResult under the
 * same reqId, so one request can produce several results. The message's translateContent field is
 * rewritten by every event, and release closes the SDK objects once recognition is canceled or
 * fails to start.
 */
package com.talletia.softda.moa.audiototext;

import android.text.TextUtils;

import com.microsoft.cognitiveservices.speech.CancellationReason;
import com.microsoft.cognitiveservices.speech.ResultReason;
import com.microsoft.cognitiveservices.speech.SpeechConfig;
import com.microsoft.cognitiveservices.speech.SpeechRecognizer;
import com.microsoft.cognitiveservices.speech.audio.AudioConfig;
import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.ConvertToTxtResult;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class AudioToTextUtil
{
    private final static String TAG = AudioToTextUtil.class.getSimpleName();

    public AudioToTextUtil() {
    }

    /**
     * Returns at once; all work runs on a ThreadUtil worker. If decoding fails, a failure result
     * is reported for this reqId.
     */
    public void fromFile(ImMessage imMessage, String amrPath, String reqId) {
        ThreadUtil.execute(()->{
            UcsLog.d(TAG, "fromFile reqId:" + reqId + " amrPath:" + amrPath);
            AmrFileDecoder amrFileDecoder = new AmrFileDecoder();
            FileInputStream fileInputStream = null;
            // Empty strings mean "not produced". The isEmpty checks after decoding depend on them
            // staying empty when any step throws. An empty exception means recognition started
            // normally.
            String finalPcmPath = "";
            String finalWavPath = "";
            String exception = "";
            try {
                fileInputStream = new FileInputStream(new File(amrPath));
                // The WAV output goes in the AMR file's own directory, trailing slash included.
                // For "/a/b/v.amr" lastIndexOf returns 4 and substring(0, 5) gives "/a/b/". With
                // no slash, the SD-card temp path is used instead.
                int startIndex = amrPath.lastIndexOf("/");
                String wavPath = MainService.getSdCardPath(SystemUtil.getTempPath());
                if (startIndex != -1) {
                    wavPath = amrPath.substring(0, startIndex + 1);
                }

                // The returned path is treated as the PCM file. The next line derives the WAV name
                // from it, and the cleanup below deletes it.
                String pcmPath = amrFileDecoder.amrToWav(fileInputStream, wavPath);
                finalPcmPath = pcmPath;
                // Every ".pcm" in the path is replaced, so "/a/b/x.pcm" becomes "/a/b/x.wav".
                String str = pcmPath.replace(".pcm", ".wav");
                MediaUtils.pcm2wav(8000, 16, 1, 0, pcmPath, str);
                // This is set only after pcm2wav returns without throwing. A failed conversion
                // therefore leaves it empty and ends in sendFailure.
                finalWavPath = str;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                UcsLog.i(TAG, "fromFile FileNotFoundException e:" + e.getMessage());
            } catch (IOException e) {
                e.printStackTrace();
                UcsLog.i(TAG, "fromFile IOException e:" + e.getMessage());
            } finally {
                // The input stream is closed whether or not decoding succeeded. An error on close
                // is only printed and does not change the outcome.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            UcsLog.d(TAG, "fromFile pcmPath:" + finalPcmPath + " wavPath:" + finalWavPath);

            // The PCM file is only an intermediate, so it is removed before the WAV is checked, on
            // success and failure alike.
            if (!TextUtils.isEmpty(finalPcmPath)) {
                File pcmFile = new File(finalPcmPath);
                if (pcmFile.exists()) {
                    pcmFile.delete();
                }
            }

            if (TextUtils.isEmpty(finalWavPath)) {
                sendFailure(imMessage, reqId);
                return;
            }
            File wavFile = new File(finalWavPath);
            if (!wavFile.exists()) {
                sendFailure(imMessage, reqId);
                return;
            }
            UcsLog.d(TAG, "start speechn reqId:" + reqId + " finalWavPath:" + finalWavPath);

            // send request to Microsoft speech API
            String speechSubscriptionKey = Utils.getAppConfigProperty("speechSubscriptionKey");
            String speechRegion = Utils.getAppConfigProperty("speechRegion");
            SpeechConfig speechConfig = SpeechConfig.fromSubscription(speechSubscriptionKey, speechRegion);

            AudioConfig audioInput = AudioConfig.fromWavFileInput(finalWavPath);
            SpeechRecognizer speechRecognizer = new SpeechRecognizer(speechConfig, "zh-CN", audioInput);
            // This holds only the text of finished segments. All three listeners share it, and
            // they run on recognizer callback threads rather than this worker.
            StringBuilder content = new StringBuilder();
            speechRecognizer.recognizing.addEventListener((s, e) -> {
                // A partial result is the committed text plus the current hypothesis. With content
                // "hello " and hypothesis "wor", the text sent is "hello wor".
                imMessage.translateContent = content.toString() + e.getResult().getText();
                ConvertToTxtResult result = new ConvertToTxtResult(1, imMessage.isAutoTranslate ? 1 : 0, 0, imMessage.chatRoomUri, imMessage.messageId, "", imMessage.translateContent);
                UcsLog.d(TAG, "recognizing reqId:" + reqId + " result" + result.toString());
                JniNative.jniConvertToTxtResult(reqId, result);

            });

            speechRecognizer.recognized.addEventListener((s, e) -> {
                // Only a RecognizedSpeech result extends content. A NoMatch result sends a result
                // with first argument 0 and leaves translateContent as the last event set it.
                if (e.getResult().getReason() == ResultReason.RecognizedSpeech) {
                    content.append(e.getResult().getText());
                    imMessage.translateContent = content.toString();
                    ConvertToTxtResult result = new ConvertToTxtResult(1, imMessage.isAutoTranslate ? 1 : 0, 0, imMessage.chatRoomUri, imMessage.messageId, "", imMessage.translateContent);
                    UcsLog.d(TAG, "recognized reqId:" + reqId + " result" + result.toString());
                    JniNative.jniConvertToTxtResult(reqId, result);
                } else if (e.getResult().getReason() == ResultReason.NoMatch) {
                    ConvertToTxtResult result = new ConvertToTxtResult(0, imMessage.isAutoTranslate ? 1 : 0, 0, imMessage.chatRoomUri, imMessage.messageId, "", imMessage.translateContent);
                    UcsLog.d(TAG, "reqId:" + reqId + " errorMsg : Speech could not be recognized " + " result:" + result.toString());
                    JniNative.jniConvertToTxtResult(reqId, result);
                }
            });

            speechRecognizer.canceled.addEventListener((s, e) -> {

                // A cancellation ends the session, so both handled reasons send a closing result
                // and hand the SDK objects to release. In the error branch result.result is
                // replaced by the SDK error code only after the log line, so that log shows the
                // constructor's value.
                if (e.getReason() == CancellationReason.Error) {
                    String errorMsg = "canceled reqId:" + reqId + "CANCELED: ErrorCode=" + e.getErrorCode() + " CANCELED: ErrorDetails="
                            + e.getErrorDetails() + "CANCELED e.getSessionId():" + e.getSessionId();
                    imMessage.translateContent = content.toString();

                    ConvertToTxtResult result = new ConvertToTxtResult(0, imMessage.isAutoTranslate ? 1 : 0, 1, imMessage.chatRoomUri, imMessage.messageId, "", imMessage.translateContent);
                    UcsLog.d(TAG, "canceled reqId:" + reqId + " errorMsg:" + errorMsg + " result:" + result.toString());
                    result.result = e.getErrorCode().getValue();
                    JniNative.jniConvertToTxtResult(reqId, result);
                    wavFile.delete();
                    release(speechRecognizer, audioInput, speechConfig);
                } else if (e.getReason() == CancellationReason.EndOfStream) {
                    imMessage.translateContent = content.toString();
                    ConvertToTxtResult result = new ConvertToTxtResult(1, imMessage.isAutoTranslate ? 1 : 0, 1, imMessage.chatRoomUri, imMessage.messageId, "", imMessage.translateContent);
                    JniNative.jniConvertToTxtResult(reqId, result);
                    if (wavFile.exists()) {
                        wavFile.delete();
                    }
                    UcsLog.d(TAG, "canceled EndOfStream reqId:" + reqId + " result:" + result.toString());
                    release(speechRecognizer, audioInput, speechConfig);

                }
            });

            try {
                // get blocks this worker only until the start future completes. Recognition events
                // keep arriving on the listeners after this lambda returns.
                Future<Void> task = speechRecognizer.startContinuousRecognitionAsync();
                task.get();
            } catch (InterruptedException e) {
                exception = "startContinuousRecognitionAsync InterruptedException e:" + e.getMessage();
                e.printStackTrace();
            } catch (ExecutionException e) {
                exception = "startContinuousRecognitionAsync ExecutionException e:" + e.getMessage();
                e.printStackTrace();
            } finally {
                UcsLog.d(TAG, "end reqId:" + reqId + " exception:" + exception);
                // Only a failed start is cleaned up here. After a normal start, the canceled
                // listener sends the closing result, deletes the WAV and calls release.
                if (!TextUtils.isEmpty(exception)) {
                    ConvertToTxtResult result = new ConvertToTxtResult(0, imMessage.isAutoTranslate ? 1 : 0, 1, imMessage.chatRoomUri, imMessage.messageId, "", imMessage.translateContent);
                    JniNative.jniConvertToTxtResult(reqId, result);
                    UcsLog.d(TAG, "end reqId:" + reqId + " result:" + result.toString());
                    wavFile.delete();
                    release(speechRecognizer, audioInput, speechConfig);
                }

            }
        });

    }

    /**
     * Reports a result built from the message's current translateContent. No recognizer exists yet
     * at this point, so there is nothing to release.
     */
    private static void sendFailure(ImMessage imMessage, String reqId) {
        ConvertToTxtResult result = new ConvertToTxtResult(0, imMessage.isAutoTranslate ? 1 : 0, 1, imMessage.chatRoomUri, imMessage.messageId, "", imMessage.translateContent);
        UcsLog.d(TAG, "decode failed reqId:" + reqId + " result:" + result.toString());
        JniNative.jniConvertToTxtResult(reqId, result);
    }

    /**
     * Closing is posted to a worker, so the canceled listener that calls this does not close the
     * recognizer on its own callback thread. The recognizer is closed before the audio and speech
     * configs it was built from.
     */
    private static void release(SpeechRecognizer recognizer, AudioConfig audio, SpeechConfig config) {
        ThreadUtil.execute(() -> {
            recognizer.close();
            audio.close();
            config.close();
        });
    }
}
