/*
 * Pairs a block's data bytes with its error-correction bytes and keeps both arrays exactly as they
 * were passed in.
 */
package app.qrcode.matrix;

final class EccBlock {
  private final byte[] data;
  private final byte[] ecc;
  EccBlock(byte[] data, byte[] ecc) {
    this.data = data;
    this.ecc = ecc;
  }
  public byte[] getData(){
	  return data;
  }
  public byte[] getEcc(){
	  return ecc;
  }
}
