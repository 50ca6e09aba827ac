/*
 * Scores a 0/1 matrix for layouts a mask should avoid, and decides which cells each of the eight
 * mask patterns selects. The four penalty methods each read the matrix through getCells, change
 * nothing, and return separate scores. They cover long runs of one value, uniform 2x2 blocks,
 * finder-like 1 0 1 1 1 0 1 stripes, and imbalance between dark and light cells.
 */
package app.qrcode.matrix;

final class QrMaskUtil {

  static int runPenalty(ByteMatrix matrix) {
	    return runPenaltyAlong(matrix, true) + runPenaltyAlong(matrix, false);
  }
  /**
   * 連續相同位元的懲罰分數, isHorizontal 為 true 時逐列掃描, 否則逐欄掃描
   */
  private static int runPenaltyAlong(ByteMatrix matrix, boolean isHorizontal) {
	   // For a column scan the outer loop walks the width and the inner loop walks the height, so
	   // bytes[y][x] stays in bounds on non-square matrices.
	   int rows = isHorizontal ? matrix.getHeight() : matrix.getWidth();
	   int cols = isHorizontal ? matrix.getWidth() : matrix.getHeight();
	   // 取出資料
	   byte[][] bytes = matrix.getCells();
	    
	   // 从头开始，查找连续相同个数大于等于5就加3，之后每多一个相同的就加1
	   int totalPenalty = 0;
	    // row == x, col == y
	    for(int x = 0; x < rows; x++){
		      int numSameBitCells = 0;
		      // -1 never equals a 0 or 1 cell, so the first cell of each line opens a run of
		      // length 1.
		      int prevBit = -1;
		      for(int y = 0;y < cols; y++){
		    	  int bit = 0 ;
		    	   if (isHorizontal) {
		    		   // "by row!"
		    		   bit = bytes[x][y];
		    	   } else {
		    		   // "syntax access by column"
		    		   bit = bytes[y][x];
		    	   }
			      if(bit == prevBit){
			    	  numSameBitCells ++;
			      }	else {
			    	  // 如果相同個數大於等於5
			    	  if(numSameBitCells>=5){
			    		  // A run of 5 adds 3 and a run of 7 adds 5; shorter runs add nothing.
			    		  totalPenalty += 3 + (numSameBitCells - 5); 
				      }	  
				      numSameBitCells = 1;
				      prevBit = bit;
			      }
		      }
		      // 處理最後一段連續相同的位元
		      if (numSameBitCells >= 5) {
		    	  // A run that reaches the end of the line has no differing cell after it, so it
		    	  // is scored here.
		    	  totalPenalty += 3 + (numSameBitCells - 5);  
		      }
	      }
	    
		      return totalPenalty;
   } 
   
  /**
   * True when the pattern's formula gives 0; mask 2 selects x = 3 (3 % 3 = 0) but not x = 4. Any
   * pattern outside 0 to 7 throws IllegalArgumentException.
   */
  static boolean isMaskPattern(int maskPattern, int x, int y) {
    int intermediate;
    switch (maskPattern) {
      case 0:
        intermediate = (y + x) & 0x1 ;
        break;
      case 1:
        intermediate = y & 0x1;
        break;
      case 2:
        intermediate = x % 3;
        break;
      case 3:
        intermediate = (y + x) % 3;
        break;
      case 4:
        intermediate = ((y / 2) + (x / 3)) & 0x1;
        break; 
      case 5:
        intermediate = (y * x) % 3 + ((y * x) & 0x1);
        break;
      case 6:
        intermediate = (((y * x) & 0x1) + ((y * x) % 3)) & 0x1;
        break; 
      case 7:
        intermediate = (((y + x) & 0x1) + ((y * x) % 3)) & 0x1;
        break;
      default:
        throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
    }
    return intermediate == 0;
  }
  /**
   * 範圍內所有位元都不是 1
   */
  private static boolean isEmptyRange(byte[] bits, int start, int end) {
    // The range is clamped to the array with an exclusive end, so a fully clipped range checks
    // nothing and returns true; any value other than 1 counts as empty.
    start = Math.max(start, 0);
    end = Math.min(end, bits.length);
    for (int i = start; i < end; ++i) {
      if (bits[i] == 1) {
        return false;
      }
    }
    return true;
  }
  /**
   * 第 xStart 欄在範圍內的所有位元都不是 1
   */
  private static boolean isEmptyColumnRange(byte[][] image, int xStart, int start, int end) {
    start = Math.max(start, 0);
    end = Math.min(end, image.length);
    for (int i = start; i < end; ++i) {
      // The row index varies and the column stays xStart, so this walks down one column with the
      // end clamped to the height.
      if (image[i][xStart] == 1) {
        return false;
      }
    }
    return true;
  }
  /**
   * 每個四格都相同的 2x2 區塊罰 3 分
   */
   static int blockPenalty(ByteMatrix matrix) {
	      byte[][] cells = matrix.getCells();
	      int width = matrix.getWidth();
	      int height = matrix.getHeight();
	      int score = 0;
	    // Stopping one short of each edge keeps the right and lower neighbours in bounds; a 3x3
	    // grid of identical cells has four blocks and scores 12.
	    for(int y=0; y<height-1; y++){
	      for(int x=0; x<width-1; x++){
	          int e00 = cells[y][x];
	          int e01 = cells[y][x + 1];
	          int e10 = cells[y + 1][x];
	          int e11 = cells[y + 1][x + 1];
	          if (e00 == e01 && e00 == e10 && e00 == e11) {
	            score += 1;
	          }
	        }	    
	    }
	      return score * 3;
   
   }

  /**
   * Each stripe found in a row or column scores 40 if the four cells on at least one side hold no
   * 1. The x + 6 and y + 6 tests come first, so short-circuiting stops the reads before they leave
   * the array. The side ranges are clamped, so a stripe that starts at the left or top edge always
   * qualifies.
   */
  static int finderPenalty(ByteMatrix matrix) {
	     byte[][] bits = matrix.getCells();
	     int width = matrix.getWidth();
	     int height = matrix.getHeight();
	    
	     int numPenalties = 0;
	    
	     for(int y = 0; y < height; y++){
	        for(int x = 0; x < width; x++){
	        	byte[] bitsX = bits[y];
	           // HORIZONTAL Plane 
	          if ((x + 6) < width && bitsX[x] == 1 && bitsX[x + 1] == 0 && bitsX[x + 2] == 1
	              && bitsX[x + 3] == 1 && bitsX[x + 4] == 1 && bitsX[x + 5] == 0 && bitsX[x + 6] == 1
	              
	             // "邊界值_下限" 
	              && (isEmptyRange(bitsX, x - 4, x)  
	            	||
	            	// "邊界值_上限" 
	                isEmptyRange(bitsX, x + 7, x + 11)
	                )
	              ) 
	          {
	        	  numPenalties ++;
	          }
	          // VERTICAL Plane 
	          if ((y + 6) < height && bits[y][x] == 1 && bits[y + 1][x] == 0 && bits[y + 2][x] == 1
	              && bits[y + 3][x] == 1 && bits[y + 4][x] == 1 && bits[y + 5][x] == 0
	              && bits[y + 6][x] == 1 && 

	              (

	            		  isEmptyColumnRange(bits, x, y - 4, y) 
	                    || 
	                  isEmptyColumnRange(bits, x, y + 7, y + 11)   
	               
	             )
	            ) {
	        	  numPenalties++;
	          }
	        }
	      }
	      return numPenalties * 40;
 
   } 
   /**
    * Measures the dark share's distance from one half in 5% steps, floored, times 10; 250 dark
    * cells out of 441 give |500 - 441| * 10 / 441 = 1, so the score is 10. The total cell count is
    * the divisor, so the matrix needs at least one cell.
    */
   static int balancePenalty(ByteMatrix matrix) {
   	  byte[][] bits = matrix.getCells();
      
      int width = matrix.getWidth();
      int height = matrix.getHeight();
      
      int numDarkCells = 0;
      
	    // 逐列掃描 ---------------------------------------------------

	    for(int y=0; y<height; y++){
	      byte[] bitsX = bits[y];
	      // 逐格掃描
	      for(int x=0; x<width; x++){
	        if (bitsX[x] == 1) {
	          numDarkCells ++;
	        }
	      }
	     }
	        
		  // 矩陣容量範圍
	      int numTotalCells = matrix.getHeight() * matrix.getWidth();
	      
	    // 和一半( 1/2 )的值比較, 每偏離 5% 加 10 分
	      return (Math.abs(numDarkCells * 2 - numTotalCells) * 10 / numTotalCells)*10;
	   
   }
   
   
  
}
