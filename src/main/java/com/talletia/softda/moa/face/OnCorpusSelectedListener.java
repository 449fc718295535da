/*
 * Interface with no methods, so implementing it adds no behavior.
 */
package com.talletia.softda.moa.face;

public interface OnCorpusSelectedListener
{

}
