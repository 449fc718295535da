package cn.com.talletia.router.watermark

/**
 * Marks a screen that shows the user's watermark.
 */
interface IWatermark
