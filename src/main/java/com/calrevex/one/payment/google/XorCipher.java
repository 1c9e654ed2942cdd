/*
 * Produces a string from byte chunks, one char per byte. decrypt resets keyIndex so that repeated
 * calls give the same result, and nextKeyChar carries the key position across chunk boundaries.
 */
package com.calrevex.one.payment.google;

/**
 * XORs the bytes of all chunks with the key, repeating the key as needed.
 */
public class XorCipher
{
   private final String key;
   public int keyIndex = 0;
   private final byte[][] chunks;

   public XorCipher(String key, byte[]...chunks)
   {
      this.key = key;
      this.chunks = chunks;
   }

   public String decrypt()
   {
      StringBuilder builder = new StringBuilder();
      this.keyIndex = 0;
      for (int i = 0; i < this.chunks.length; i++)
      {
         byte[] chunk = this.chunks[i];
         for (int j = 0; j < chunk.length; j++)
            builder.append((char)(chunk[j] ^ nextKeyChar()));
      }
      return builder.toString();
   }

   private char nextKeyChar()
   {
      // Wraps before reading, so with key "ab" the sequence is a, b, a, b.
      if (this.keyIndex == this.key.length())
         this.keyIndex = 0;
      String keyString = this.key;
      int index = this.keyIndex;
      this.keyIndex = (index + 1);
      return keyString.charAt(index);
   }
}
