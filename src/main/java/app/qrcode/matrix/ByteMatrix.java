/*
 * Stores a width-by-height grid of byte cells row by row, so every accessor takes (x, y) but
 * indexes cells[y][x]. Cells normally hold 0 or 1, and toString draws any other value as a blank
 * pair.
 */
package app.qrcode.matrix;

/**
 * JAVA type "byte" : 2^8(256)  signed -128 -- > 127, unsigned 0 -- > 255
 */
public final class ByteMatrix {
  private final byte[][] cells;
  private final int width;
  private final int height;

  public ByteMatrix(int width, int height) {
    // byte[height][width]
    cells = new byte[height][width];
    this.width = width;
    this.height = height;
  }
  public byte get(int x, int y) {
     return cells[y][x];
  }
  public void fill(byte allTypeBit) {
	    for(int y=0; y<height; y++){
	      for(int x=0; x<width; x++){
		      cells[y][x] = allTypeBit;
	      }
	    }
  }
  /**
   * The cast keeps only the low eight bits: 1 stays 1, 256 becomes 0 and 255 becomes -1.
   */
  public void setValue(int x, int y, int allTypeVal) {
	  cells[y][x] = (byte)allTypeVal;
  }
  public void setBoolean(int x, int y, boolean onOff) {
	cells[y][x] = (byte) (onOff ? 1 : 0);
  }

  /**
   * Returns the live array, indexed by row first, so writes through it change this matrix.
   */
  public byte[][] getCells() {
    return cells;
  }
  public int getHeight() {
    return height;
  }
  public int getWidth() {
    return width;
  }
  @Override
  public String toString() {
	  StringBuilder result = new StringBuilder(2 * width * height + 2);
	    for(int y=0; y<height; ++y){
	      for (int x = 0; x < width; ++x) {
	    	  	byte val = cells[y][x];
	        
			  	 switch (val) {
		          case 0:
		            result.append(" 0");
		            break;
		          case 1:
		            result.append(" 1");
		            break;
		          default:
		            result.append("  ");
		            break;
		        }  
			      
	      }
	      result.append('\n');
	    }
	    return result.toString();
  }
}
