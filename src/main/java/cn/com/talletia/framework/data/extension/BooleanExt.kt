package cn.com.talletia.framework.data.extension

/**
 * The result of [yes] or [no]: [Success] with the block's value when the block ran, [OtherWise]
 * when it did not.
 */
sealed class BooleanExt<out T>

object OtherWise : BooleanExt<Nothing>()

class Success<out T>(val data: T) : BooleanExt<T>()

/** Runs [block] when this is true. */
inline infix fun <T> Boolean.yes(block: () -> T): BooleanExt<T> = if (this) Success(block()) else OtherWise

/** Runs [block] when this is false. */
inline infix fun <T> Boolean.no(block: () -> T): BooleanExt<T> = if (this) OtherWise else Success(block())

/** The value of the block that ran before, or of [block] when none ran. */
inline infix fun <T> BooleanExt<T>.otherwise(block: () -> T): T = when (this) {
    is Success -> data
    OtherWise -> block()
}

/** Same as [otherwise]. */
inline infix fun <T> BooleanExt<T>.`else`(block: () -> T): T = otherwise(block)
