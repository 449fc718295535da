/*
 * Empty class whose constructor and main method do nothing.
 */
package com.talletia.softda.ocx;

public class Snippet {
  public Snippet() {
  }

  public static void main(String[] args) {
  }
}
