package cn.com.talletia.router.watermark

/** Language of the watermark text. */
enum class WatermarkLanguage { CHINA, ENGLISH }
