/*
 * Parameters for sending a large file: the conversation target type, file path and type, message
 * text, receiver URI and local message id. Every field has a plain getter and setter. toString
 * renders all six fields for logging. type is a long, not an int.
 */
package com.talletia.softda.moa.bean;

/**
 * 大文件传输参数
 */
public class SendTransLargeFileParamsBean
{
    /**
     *  会话对象类型
     */
    private long type;

    /**
     * 文件路径
     */
    private String filePath;

    /**
     * 文件类型
     */
    private String fileType;

    /**
     * 消息
     */
    private String message;

    /**
     * 接收对象URI
     */
    private String receiverUri;

    /**
     * 本地消息ID
     */
    private String localMsgId;

    public long getType()
    {
        return type;
    }

    public void setType(long type)
    {
        this.type = type;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getFilePath()
    {
        return filePath;
    }

    public void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public String getFileType()
    {
        return fileType;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public String getMessage()
    {
        return message;
    }

    public void setReceiverUri(String  receiverUri)
    {
        this.receiverUri = receiverUri;
    }

    public String getReceiverUri()
    {
        return receiverUri;
    }

    public void setLocalMsgId(String localMsgId)
    {
        this.localMsgId = localMsgId;
    }

    public String getLocalMsgId()
    {
        return localMsgId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Each field is printed as label[value] and followed by ", ", except the last. For
        // example: iType[1], pFilePath[/a.txt], ..., pLocalMsgID[42]. Null values print as null.
        sb.append("iType[").append(type).append("], ");
        sb.append("pFilePath[").append(filePath).append("], ");
        sb.append("pFileType[").append(fileType).append("], ");
        sb.append("pMessage[").append(message).append("], ");
        sb.append("pReceiverURI[").append(receiverUri).append("], ");
        sb.append("pLocalMsgID[").append(localMsgId).append("]");

        return sb.toString();
    }
}
