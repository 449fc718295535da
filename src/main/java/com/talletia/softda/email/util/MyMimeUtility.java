/*
 * Decodes header text holding encoded words of the form =?charset?encoding?text?=. separateToList
 * cuts a string into DecodeUnit pieces, plain text or encoded word. decodeText joins the bodies of
 * neighbouring units that share charset and encoding into one run, then decodes each run once with
 * JavaMail's BASE64 or Q decoder stream and builds a String in that charset. A multibyte character
 * split across two encoded words is therefore rebuilt whole. Failures surface as ParseException or
 * UnsupportedEncodingException.
 */
package com.talletia.softda.email.util;

import com.sun.mail.util.ASCIIUtility;
import com.sun.mail.util.BASE64DecoderStream;
import com.sun.mail.util.QDecoderStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeUtility;
import javax.mail.internet.ParseException;

public class MyMimeUtility {
    public static String decodeText(String etext)
            throws ParseException, UnsupportedEncodingException {
        // Text with no encoded-word opener is returned untouched and cannot raise an exception.
        if (etext.indexOf("=?") == -1) {
            return etext;
        }

        String[] tempArray = etext.split(" \t\r\n");
        int count = tempArray.length;

        if (count <= 0) {
            return "";
        }

        String regLeftBlank = "(?<=\\?=)[ \t\n\r]+(?==\\?)";
        Pattern pat = Pattern.compile(regLeftBlank);
        Matcher mat;

        ArrayList<DecodeUnit> srcList = new ArrayList<DecodeUnit>();

        for (int i = 0; i < count; i++) {
            String temp = tempArray[i].trim();
            mat = pat.matcher(temp);
            // Spaces, tabs and line breaks are removed only between two adjacent encoded words;
            // plain text keeps its whitespace, so "a b" stays "a b".
            temp = mat.replaceAll("").trim();
            if (temp.length() > 0) {
                // Units keep their order, and empty pieces are skipped before this point.
                ArrayList<DecodeUnit> tempList = separateToList(temp);
                int length = tempList.size();
                for (int k = 0; k < length; k++) {
                    srcList.add(tempList.get(k));
                }
            }
        }

        // The starting values match those of plain-text units, so leading plain text gathers into
        // the first run.
        String currentCharset = "";
        String currentEncoding = "";
        StringBuffer totalBuf = new StringBuffer();
        StringBuffer tempBuf = new StringBuffer();
        int listLength = srcList.size();
        // Traced on "=?UTF-8?B?QUJD?= =?UTF-8?B?REVG?=": the space between the words is removed,
        // both units share charset and encoding, the bodies join to "QUJDREVG" and one decode
        // gives "ABCDEF".
        for (int i = 0; i < listLength; i++) {
            DecodeUnit tempDecodeUnit = srcList.get(i);
            // Charset and encoding are compared ignoring case, so "b" and "B" continue the same
            // run.
            if (tempDecodeUnit.charset.equalsIgnoreCase(currentCharset)
                    && tempDecodeUnit.encoding.equalsIgnoreCase(currentEncoding)) {
                tempBuf.append(tempDecodeUnit.body);
            } else {
                if (currentEncoding.equalsIgnoreCase("B")) {
                    try {
                        ByteArrayInputStream bis = new ByteArrayInputStream(ASCIIUtility.getBytes(tempBuf
                                .toString()));
                        InputStream is = new BASE64DecoderStream(bis);
                        // The buffer is sized to the encoded length, which is never less than the
                        // decoded length for B or Q; read returns the decoded count.
                        int streamLength = bis.available();

                        byte[] bytes = new byte[streamLength];
                        streamLength = is.read(bytes, 0, streamLength);
                        String tempStr;
                        if (streamLength <= 0) {
                            tempStr = "";
                        } else {
                            tempStr = new String(bytes, 0, streamLength, currentCharset);
                        }

                        totalBuf.append(tempStr);
                    } catch (UnsupportedEncodingException ex) {
                        // UnsupportedEncodingException extends IOException, so it is caught first
                        // to pass through unchanged while other read errors become ParseException.
                        throw ex;
                    } catch (IOException ex) {
                        throw new ParseException();
                    }
                } else if (currentEncoding.equalsIgnoreCase("Q")) {
                    try {
                        ByteArrayInputStream bis = new ByteArrayInputStream(ASCIIUtility.getBytes(tempBuf
                                .toString()));
                        InputStream is = new QDecoderStream(bis);
                        int streamLength = bis.available();
                        byte[] bytes = new byte[streamLength];
                        streamLength = is.read(bytes, 0, streamLength);

                        String tempStr;
                        if (streamLength <= 0) {
                            tempStr = "";
                        } else {
                            tempStr = new String(bytes, 0, streamLength, currentCharset);
                        }
                        totalBuf.append(tempStr);
                    } catch (UnsupportedEncodingException ex) {
                        throw ex;
                    } catch (IOException ex) {
                        throw new ParseException();
                    }
                } else if (currentEncoding.length() == 0) {
                    // A plain-text run is appended as written.
                    totalBuf.append(tempBuf.toString());
                } else {
                    // Any encoding other than B, Q or plain stops the whole decode.
                    throw new UnsupportedEncodingException("unknown encoding: " + currentEncoding);
                }

                // The unit that broke the run starts the next one.
                currentCharset = tempDecodeUnit.charset;
                currentEncoding = tempDecodeUnit.encoding;
                tempBuf.setLength(0);
                tempBuf.append(tempDecodeUnit.body);
            }
        }

        // The last run is still in tempBuf when the loop ends, so it is decoded here by the same
        // rules or it would be lost.
        if (currentEncoding.equalsIgnoreCase("B")) {
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(ASCIIUtility.getBytes(tempBuf.toString()));
                InputStream is = new BASE64DecoderStream(bis);
                int streamLength = bis.available();

                byte[] bytes = new byte[streamLength];
                streamLength = is.read(bytes, 0, streamLength);
                String tempStr;
                if (streamLength <= 0) {
                    tempStr = "";
                } else {
                    tempStr = new String(bytes, 0, streamLength, currentCharset);
                }

                totalBuf.append(tempStr);
            } catch (UnsupportedEncodingException ex) {
                throw ex;
            } catch (IOException ex) {
                throw new ParseException();
            }
        } else if (currentEncoding.equalsIgnoreCase("Q")) {
            try {
                ByteArrayInputStream bis = new ByteArrayInputStream(ASCIIUtility.getBytes(tempBuf.toString()));
                InputStream is = new QDecoderStream(bis);
                int streamLength = bis.available();
                byte[] bytes = new byte[streamLength];
                streamLength = is.read(bytes, 0, streamLength);

                String tempStr;
                if (streamLength <= 0) {
                    tempStr = "";
                } else {
                    tempStr = new String(bytes, 0, streamLength, currentCharset);
                }

                totalBuf.append(tempStr);
            } catch (UnsupportedEncodingException ex) {
                throw ex;
            } catch (IOException ex) {
                throw new ParseException();
            }
        } else if (currentEncoding.length() == 0) {
            totalBuf.append(tempBuf.toString());
        } else {
            throw new UnsupportedEncodingException("unknown encoding: " + currentEncoding);
        }

        return totalBuf.toString();
    }

    /**
     * Traced on "ab=?UTF-8?Q?x_y?=cd": the units are plain "ab", then an encoded word with
     * encoding "Q" and body "x_y", then plain "cd". Plain units carry empty charset and encoding.
     * An opener without its later "?", "?" or "?=" throws ParseException.
     */
    private static ArrayList<DecodeUnit> separateToList(String src) throws ParseException {
        if (src.length() == 0) {
            return new ArrayList<DecodeUnit>();
        }

        ArrayList<DecodeUnit> tempList = new ArrayList<DecodeUnit>();

        int currentPos = 0;
        int length = src.length();

        while (currentPos < length) {
            int pos = src.indexOf("=?", currentPos);
            if (pos < 0) {
                DecodeUnit tempDecodeUnit = new DecodeUnit();
                tempDecodeUnit.charset = "";
                tempDecodeUnit.encoding = "";
                tempDecodeUnit.body = src.substring(currentPos);
                tempList.add(tempDecodeUnit);

                return tempList;
            } else if (pos > currentPos) {
                DecodeUnit tempDecodeUnit = new DecodeUnit();
                tempDecodeUnit.charset = "";
                tempDecodeUnit.encoding = "";
                tempDecodeUnit.body = src.substring(currentPos, pos);
                tempList.add(tempDecodeUnit);
            }

            currentPos = pos + 2;
            pos = src.indexOf("?", currentPos);
            if (pos < 0) {
                throw new ParseException();
            }
            // Maps the MIME charset name to a Java name that the String constructor in decodeText
            // accepts.
            String charset = MimeUtility.javaCharset(src.substring(currentPos, pos));

            currentPos = pos + 1;
            pos = src.indexOf("?", currentPos);
            if (pos < 0) {
                throw new ParseException();
            }
            String encoding = src.substring(currentPos, pos);

            currentPos = pos + 1;
            // The body ends at the first "?=" after the encoding's closing "?".
            pos = src.indexOf("?=", currentPos);
            if (pos < 0) {
                throw new ParseException();
            }
            String body = src.substring(currentPos, pos);

            DecodeUnit tempDecodeUnit = new DecodeUnit();
            tempDecodeUnit.charset = charset;
            tempDecodeUnit.encoding = encoding;
            tempDecodeUnit.body = body;
            tempList.add(tempDecodeUnit);

            // Scanning resumes after "?="; the loop also ends here when the string stops right
            // after an encoded word.
            currentPos = pos + 2;

        }

        return tempList;
    }
}
