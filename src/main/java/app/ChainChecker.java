/*
 * Finds the chain of matching stones that grows from one board cell, then clears those stones and
 * scores them. findChains resets the marked grid and marks the starting cell. It then rescans rows
 * 2 and up, and from every marked, non-null tile it marks pairs of neighbours along a column, a
 * row or either diagonal. Both stones of a pair must share stoneType by kind or stoneCode by
 * index. When a pass finds no more matches than the one before, the marked tiles are unloaded,
 * Board.score grows and the score's digits go to board.overlay as a popup.
 */
package app;

import java.util.Vector;

public final class ChainChecker {

	private Board board;
		private int chainCount=0;
		private int rowCount,colCount;	
		/**
		 * Holds one flag per board cell. The value 1 means the cell belongs to the chain, and the
		 * scans treat any other value as unmarked.
		 */
		private int[][] marked;
		private boolean scanning;
		private boolean chainFound=false;
		/**
		 * Static, so it is shared by every checker and visible to the rest of the package;
		 * findChains sets it when stones are cleared and clears it when the chain is shorter than
		 * 3.
		 */
		protected static boolean chainActive=false;
		/**
		 * Rows include index Board.rowCount, hence the +1; scanning starts at row 2, so rows 0 and 1 never
		 * join a chain.
		 */
		public ChainChecker(Board board) {
			this.board=board;
			rowCount=Board.rowCount+1;
			colCount=Board.columnCount;
			marked=new int[rowCount][colCount];
		}

		/**
		 * slotRow and slotColumn must index inside marked, or the first write throws and the outer
		 * catch only prints it. Matching uses stoneType and stoneCode from the arguments, not the
		 * seed tile's own values.
		 */
		protected final void findChains(int stoneType, int stoneCode, int slotRow, int slotColumn) {
			try {
				for (int i = 0; i < rowCount; i++) {
					for (int j = 0; j < colCount; j++) {
						// Clears the marks left by the previous call, because marked is reused
						// between calls.
						marked[i][j]=999;
					}
				}
				// This is the seed of the chain. If slotRow is 0 or 1, the scan below never visits
				// it, so no chain can grow from it.
				marked[slotRow][slotColumn]=1;
				int count=0;
				int lastCount=0;
				scanning=true;
				// keep spreading the marks until no new matches are found
				while(scanning){
					// count is rebuilt on every pass. Marks are never removed, so each pass finds
					// again every match of the pass before, plus any new ones.
					count=0;
					for (int row = 2; row < rowCount; row++) {
						for (int col = 0; col < colCount; col++) {
							if((board.tiles[row][col]!=null) && (marked[row][col]==1)){
								try {
									/* straight-line checks */
									if ((row-2>=2) && (row<rowCount) && (board.tiles[row-1][col]!=null) && (board.tiles[row-2][col]!=null)
										  && ((board.tiles[row-1][col].kind==stoneType && board.tiles[row-2][col].kind==stoneType) || 
										  (board.tiles[row-1][col].index==stoneCode && board.tiles[row-2][col].index==stoneCode))) { //two tiles above
										// A pair is accepted only when both neighbours match
										// stoneType by kind, or both match stoneCode by index. One
										// matching by kind and the other by index is not enough.
										marked[row-1][col]=1;
										marked[row-2][col]=1;
										count++;										
									}
									///look at the left, center and right tiles
									if ((col-1>=0) && (col+1<=colCount-1)) {
										// The current tile's own kind and index are never compared
										// here; it only has to be marked and non-null. Only its
										// two side neighbours decide the match.
										if((board.tiles[row][col-1]!=null) && (board.tiles[row][col]!=null) && (board.tiles[row][col+1]!=null)
											 && ((board.tiles[row][col-1].kind==stoneType && board.tiles[row][col+1].kind==stoneType) || 
											 (board.tiles[row][col-1].index==stoneCode && board.tiles[row][col+1].index==stoneCode))) {
											marked[row][col-1]=1;
											marked[row][col+1]=1;
											count++;										
										}
									}
									///look to the left two tiles
									if ((col-2>=0) && (col+1<=colCount)) {
										if((board.tiles[row][col-1]!=null) && (board.tiles[row][col-2]!=null) 
											&& ((board.tiles[row][col-1].kind==stoneType && board.tiles[row][col-2].kind==stoneType) || 
											(board.tiles[row][col-1].index==stoneCode && board.tiles[row][col-2].index==stoneCode))) {
											marked[row][col-1]=1;
											marked[row][col-2]=1;
											count++;										
										}
									}
									///look to the right two tiles
									if ((col>=0) && (col+2<colCount)) {
										if((board.tiles[row][col+1]!=null) && (board.tiles[row][col+2]!=null) 
											&& ((board.tiles[row][col+1].kind==stoneType && board.tiles[row][col+2].kind==stoneType) || 
											(board.tiles[row][col+1].index==stoneCode && board.tiles[row][col+2].index==stoneCode))) {
											marked[row][col+1]=1;
											marked[row][col+2]=1;
											count++;									
										}
									}
									
									/* diagonal checks */
									
									/***first diagonal, current tile in the centre***/
									if ((col+1<=colCount-1) && (row+1<=rowCount-1)&&((col-1>=0) && (row-1>=2 ))){
										// Each diagonal test requires every row it touches to be
										// at least 2 and below rowCount, so a diagonal never
										// reaches the two unscanned top rows.
										if ((board.tiles[row+1][col+1]!=null) && (board.tiles[row][col]!=null) && (board.tiles[row-1][col-1]!=null )
											 && ((board.tiles[row+1][col+1].kind==stoneType && board.tiles[row-1][col-1].kind==stoneType) || 
											 (board.tiles[row+1][col+1].index==stoneCode && board.tiles[row-1][col-1].index==stoneCode))) {
											marked[row+1][col+1]=1;
											marked[row-1][col-1]=1;
											count++;										
										}
									}
								
									 ///diagonal in upperside
									if ((col-2>=0 && col<colCount)&&(row-2>=2)) {
										if((board.tiles[row-1][col-1]!=null) && (board.tiles[row][col]!=null) && (board.tiles[row-2][col-2]!=null) 
											 && ((board.tiles[row-1][col-1].kind==stoneType && board.tiles[row-2][col-2].kind==stoneType) || 
											 (board.tiles[row-1][col-1].index==stoneCode && board.tiles[row-2][col-2].index==stoneCode))) {
											marked[row-1][col-1]=1;
											marked[row-2][col-2]=1;
											count++;										
										}
									}
									///diagonal in lowerside
									if ((col+2<colCount && col>0) && (row+2<rowCount && row>=2)) {
										if((board.tiles[row+1][col+1]!=null) && (board.tiles[row][col]!=null) && (board.tiles[row+2][col+2]!=null) 
											&& ((board.tiles[row+1][col+1].kind==stoneType && board.tiles[row+2][col+2].kind==stoneType) || 
											 (board.tiles[row+1][col+1].index==stoneCode && board.tiles[row+2][col+2].index==stoneCode))) {
											marked[row+1][col+1]=1;
											marked[row+2][col+2]=1;
											count++;										
										}
									}
									
									/***second diagonal, current tile in the centre***/
									if ((col+1<=colCount-1 && row-1>=2)&&(col-1>=0 && row+1<=rowCount-1)) {
										if((board.tiles[row-1][col+1]!=null) && (board.tiles[row][col]!=null) && (board.tiles[row+1][col-1]!=null) 
											 && ( (board.tiles[row-1][col+1].kind==stoneType && board.tiles[row+1][col-1].kind==stoneType) || 
											 (board.tiles[row-1][col+1].index==stoneCode && board.tiles[row+1][col-1].index==stoneCode))) {
											marked[row-1][col+1]=1;
											marked[row+1][col-1]=1;
											count++;										
										}
									}
									
									 ///second diagonal in upperside
									if ((col+2<colCount && row-2>=2)&&(col>=0 && row<rowCount)) {
										if((board.tiles[row-1][col+1]!=null) && (board.tiles[row][col]!=null) && (board.tiles[row-2][col+2]!=null) 
											 && ((board.tiles[row-1][col+1].kind==stoneType && board.tiles[row-2][col+2].kind==stoneType) || 
											 (board.tiles[row-1][col+1].index==stoneCode && board.tiles[row-2][col+2].index==stoneCode))) {
											marked[row-1][col+1]=1;
											marked[row-2][col+2]=1;
											count++;										
										}
									}
									///second diagonal in lowerside
									if ((col-2>=0 && row+2<rowCount)&&(col>=0 && row>=2)) {
										if((board.tiles[row+1][col-1]!=null) && (board.tiles[row][col]!=null) && (board.tiles[row+2][col-2]!=null) 
											 && ((board.tiles[row+1][col-1].kind==stoneType && board.tiles[row+2][col-2].kind==stoneType) || 
											 (board.tiles[row+1][col-1].index==stoneCode && board.tiles[row+2][col-2].index==stoneCode))) {
											marked[row+1][col-1]=1;
											marked[row+2][col-2]=1;
											count++;									
										}
									}
								} catch (Exception ex) {
									System.out.println("Error in CheakChain()tttttttt.............");
									ex.printStackTrace();
								}
							}
						}	
					}
					// Example: passes count 2, then 4, then 4. The second pass keeps scanning
					// because 4 is greater than 2, and the third stops because count equals
					// lastCount. A first pass of 0 stops at once.
					if(count>0 && count > lastCount){
						scanning=true;
					}else if(lastCount==count){
						scanning=false;
					}
					lastCount=count;
					
					// A chain is recorded only when the loop ends with at least one match. A lone
					// seed with no matching pair clears nothing.
					if( scanning==false && lastCount>0){
						chainFound=true;
					}
				}
				
			 int crash_stones_count=0;
				
				 int popupX=0;
				 int popupY=0;
				
				 if(chainFound ){	
					for(int rw=2;rw<rowCount;rw++){
						for(int cl=0;cl<colCount;cl++){					
							// Every cell marked in the final state is cleared, including the seed
							// when it lies in row 2 or below.
							if(marked[rw][cl]==1 && lastCount>0){ 
								
								// The popup is placed on the last marked tile in row-major order,
								// which is the rightmost marked tile in the lowest marked row.
								popupX=board.tiles[rw][cl].x;
								popupY=board.tiles[rw][cl].y;
								
								// Setting loaded to false is how a stone is removed; the tile
								// object itself stays in board.tiles.
								board.tiles[rw][cl].loaded=false;
								chainFound=true;
								crash_stones_count++;
								chainActive=true;
								Board.stonesCrashed=true;
							}
						}
					}
				 }
				if(crash_stones_count >0){
					chainCount=crash_stones_count;
					// Each stone is worth 50, and every stone beyond the third adds another 50.
					// Example: 5 stones give 250 + (5-3)*50 = 350.
					int score=50*chainCount;
					
					if(chainCount>3){
						score=score+(chainCount-3)*(50);
					}
					Board.score=Board.score+score;
					
					// split the score into its decimal digits, most significant first
					Vector digit_vector=new Vector();
					// The digits are collected least significant first. For 350 the vector holds
					// "0", "5", "3", and the reversed copy below makes frames {3, 5, 0}.
					int temp=score;
					while (temp>0) {
						int digits=temp%10;
						digit_vector.addElement(digits+"");
						temp=temp/10;
					}
					int[] frames=new int[digit_vector.size()];
					
					for (int i=0,j=digit_vector.size()-1;j>=0;j--,i++) {
						frames[i]=Integer.parseInt(digit_vector.elementAt(j).toString());					
					}
						
					// The popup goes to the position of the last cleared tile, with one frame
					// index per score digit.
					board.overlay.setFrames(popupX, popupY, frames);
					
					System.out.println("no_of_stoneCrashed VALUE  in CheckChain()................................................."+chainCount);
				}
				// chainCount keeps its earlier value when nothing was cleared on this call.
				if(chainCount <3){
					chainActive=false;
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
			} 
		 
		}
}
