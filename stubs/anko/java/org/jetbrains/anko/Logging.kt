/*
 * Stand-in for Anko's logging interface (org.jetbrains.anko:anko-commons, not on Maven Central):
 * a class that logs through Anko names itself with it; nothing here calls its helpers.
 */
package org.jetbrains.anko

interface AnkoLogger
