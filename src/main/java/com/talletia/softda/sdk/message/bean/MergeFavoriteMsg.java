package com.talletia.softda.sdk.message.bean;

/**
 * Messages merged into one favourite.
 */
public class MergeFavoriteMsg
{
}
