/*
 * Empty marker interface that ServiceBinder implements.
 */
package com.talletia.softda.assist;

public interface IThreadService
{
}
