package com.talletia.softda.util.avatar

/**
 * Posted on the event bus when a user's head picture changed (path: the new picture's file).
 */
class UserLogoChangeEvent(val path: String)
