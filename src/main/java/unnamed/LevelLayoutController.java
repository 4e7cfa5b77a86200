/*
 * Lays out the current map's scene from the active progress flags when onEnter runs, and stops the
 * scene's running state when onTimeout sees a touch that matches a flag. Both entry points switch
 * on screen.mapId and hand off to one private method per map. Each layout method checks flags
 * through Progress.isActive and places rows of ints with screen.placeUnits. Some rows are then
 * moved by screen.assignPositions, and some placed sprites are disabled or hidden through
 * screen.spriteSet. The method then calls setRunning(true) for certain flags and registers flag
 * markers with addMarkers. The matching checkTimeLevel method reads screen.touchedIndex("shijian")
 * and calls setRunning(false) only for a touched index whose flag is active, most often a flag
 * that the same map's layout passed to addMarkers.
 */
package unnamed;

/**
 * 处理页面布局的类
 */
public final class LevelLayoutController extends Scene {

	/**
	 * The one screen that every method in this class reads and changes. It is public and can be
	 * replaced after construction, and nothing here checks it for null, so a null screen fails
	 * with a NullPointerException on the first screen.mapId read in onEnter or onTimeout.
	 */
	public BaseScene screen;
	
	public LevelLayoutController(BaseScene screen) {
		this.screen = screen;
	}
	
	/**
	 * In the first chain only the first active flag of 28, 102 and 104 places units. The running
	 * chain is separate, so flag 102 places barriers but does not start running here, while 28 and
	 * 104 both place units and start running.
	 */
	private void layoutLevel11() {
		if(Progress.isActive(28)) {
			int[][] barriers = {
					{10, 396, 532, 4},
					{10, 421, 522, 4},
					{10, 471, 522, 4},
					{10, 496, 532, 4},
			};
			// The loop that follows makes one setEnabled(i, false) call per row just placed, so
			// for this four-row array indices 0 to 3 are disabled.
			screen.placeUnits(barriers);
			for(int i = 0; i < barriers.length; i++) {
				screen.spriteSet.setEnabled(i, false);
			}
		}else if(Progress.isActive(102)) {
			int[][] barriers = {
					{11, 262, 202, 4},
					{10, 287, 192, 4},
					{11, 312, 202, 4},
					{10, 337, 192, 4},
					{11, 362, 202, 4},
			};
			screen.placeUnits(barriers);
			for(int i = 0; i < barriers.length; i++) {
				screen.spriteSet.setEnabled(i, false);
			}
		}else if(Progress.isActive(104)) {
			// Each row with -1 as its second and third entries is followed by a places2 row whose
			// first entry is that row's index, so these six rows get their points from
			// assignPositions below.
			int[][] weapons1 = {
					{10, -1, -1, 8},
					{11, -1, -1, 9},
					{11, -1, -1, 4},
					{10, -1, -1, 9},
					{11, -1, -1, 8},
					{53, -1, -1, 0, 0, -10},
			};
			screen.placeUnits(weapons1);
			// Each row is an index followed by number pairs, and the cards row at the same
			// position has one boolean per pair. Here every row holds a single pair, so each cards
			// row holds a single boolean.
			int[][] places2 = {
					{0, 247, 258},
					{1, 261, 218},
					{2, 312, 192},
					{3, 372, 229},
					{4, 379, 262},
					{5, 312, 172},
			};
			boolean[][] cards = {
					{true},
					{true},
					{true},
					{true},
					{true},
					{false},
			};
			screen.assignPositions(places2, cards);
		}
		// Every branch of this else-if chain makes the same call, so the result is running
		// whenever any of flags 32, 66, 80, 84, 104 or 28 is active, and the order of the tests
		// does not change the outcome.
		if(Progress.isActive(32)) {
			screen.setRunning(true);
		}else if(Progress.isActive(66)) {
			screen.setRunning(true);
		}else if(Progress.isActive(80)) {
			screen.setRunning(true);
		}else if(Progress.isActive(84)) {
			screen.setRunning(true);
		}else if(Progress.isActive(104)) {
			screen.setRunning(true);
		}else if(Progress.isActive(28)) {
			screen.setRunning(true);
		}
		
		// plants[i] is paired with places[i] in addMarkers. Flags 30, 48, 64 and 82 share the
		// point 307, 140, while flag 102 sits at 304, 179. Of these, checkTimeLevel11 tests only
		// flag 102.
		int[] plants = {102, 30, 48, 64, 82};
		int[][] places = {
				{304, 179},
				{307, 140},
				{307, 140},
				{307, 140},
				{307, 140},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel11() {
		// Only touched index 3 is handled; any other index, including one for a marker whose flag
		// is not 102, leaves the running state unchanged.
		switch(screen.touchedIndex("shijian")) {
		case 3:
			if(Progress.isActive(102)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Unlike most layouts, this one registers no markers, and map 2 has no case in onTimeout, so
	 * nothing in this class stops its running state.
	 */
	private void layoutLevel2() {
		if(Progress.isActive(16)) {
			int[][] weapons1 = {
					{59, -1, -1, 0},
					{1001, -1, -1, 2},
			};
			screen.placeUnits(weapons1);
			// Row 0 carries two pairs, 305, 224 and 335, 224, so its cards row holds two booleans.
			// Row 1 carries one pair and one boolean.
			int[][] places2 = {
					{0, 305, 224, 335, 224},
					{1, 338, 223},
			};
			boolean[][] cards = {
					{false, false},
					{true},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(132)) {
			int[][] weapons1 = {
					{51, 320, 211, 0},
			};
			screen.placeUnits(weapons1);
		}else if(Progress.isActive(146)) {
			int[][] barriers = {
					{51, 383, 160, 0},
					{103, 320, 201, 4, 0, 8},
					{1002, 320, 205, 0, -6, 8},
			};
			screen.placeUnits(barriers);
			// Hiding uses the visible field, not setEnabled, so sprites 1 and 2 stay enabled but
			// are not visible.
			screen.spriteSet.sprites[1].visible = false;
			screen.spriteSet.sprites[2].visible = false;
		}
		// Flags 114 and 118 start running here without placing any units. Flags 114, 118 and 146
		// are also the marker flags that layoutLevel4 registers.
		if(Progress.isActive(16)) {
			screen.setRunning(true);
		}else if(Progress.isActive(114)) {
			screen.setRunning(true);
		}else if(Progress.isActive(118)) {
			screen.setRunning(true);
		}else if(Progress.isActive(132)) {
			screen.setRunning(true);
		}else if(Progress.isActive(146)) {
			screen.setRunning(true);
		}
	}
	
	/**
	 * Flags 20 and 106 are both placed here and registered as markers. Neither one starts running
	 * in this method, and checkTimeLevel13 is what stops running for them.
	 */
	private void layoutLevel13() {
		if(Progress.isActive(18)) {
			int[][] weapons1 = {
					{100, -1, -1, 4, 0, 6},
					{101, -1, -1, 4, 0, 8},
					{59, -1, -1, 0},
			};
			screen.placeUnits(weapons1);
			// Row 2 has two pairs, 281, 159 and 311, 159, which sit one unit below the single
			// pairs of rows 1 and 0.
			int[][] places2 = {
					{0, 311, 158},
					{1, 281, 158},
					{2, 281, 159, 311, 159},
			};
			boolean[][] cards = {
					{false},
					{false},
					{false, false},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(20)) {
			int[][] barriers = {
					{102, 219, 582, 5},
					{10, 169, 582, 5},
					{10, 194, 592, 5},
					{10, 244, 592, 5},
					{10, 269, 582, 5},
					{-3, 197, 523, 3},
			};
			screen.placeUnits(barriers);
			// Every placed unit starts disabled while flag 20 is active. checkTimeLevel13 stops
			// running for this flag on counter 1.
			for(int i = 0; i < barriers.length; i++) {
				screen.spriteSet.setEnabled(i, false);
			}
		}else if(Progress.isActive(22)) {
			int[][] weapons1 = {
					{102, 220, 521, 12, 0, 18},
					{10, 170, 521, 4},
					{10, 195, 511, 4},
					{10, 245, 511, 4},
					{10, 270, 521, 4},
			};
			screen.placeUnits(weapons1);
		}else if(Progress.isActive(106)) {
			int[][] weapons1 = {
					{67, -1, -1, 0},
					{61, -1, -1, 0},
					{4, -1, -1, 4},
					{59, -1, -1, 0},
					{4, -1, -1, 5},
					{1, -1, -1, 5, 0, 18},
			};
			screen.placeUnits(weapons1);
			// Row counts vary from one to four pairs. Row 4 lists four pairs against four true
			// cards, while row 3 lists three pairs against three false cards.
			int[][] places2 = {
					{0, 293, 144},
					{1, 293, 182},
					{2, 268, 150, 293, 165, 318, 150},
					{3, 265, 149, 315, 149, 290, 164},
					{4, 241, 249, 261, 225, 325, 225, 345, 249},
					{5, 293, 237},
			};
			boolean[][] cards = {
					{false},
					{false},
					{true, true, true},
					{false, false, false},
					{true, true, true, true},
					{true},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(108)) {
			int[][] weapons1 = {
					{4, -1, -1, 9},
					{4, -1, -1, 8},
					{1, -1, -1, 12},
					{100, -1, -1, 13},
					{101, -1, -1, 5},
					{103, -1, -1, 5},
					{59, -1, -1, 0},
			};
			screen.placeUnits(weapons1);
			int[][] places2 = {
					{0, 194, 178, 342, 241},
					{1, 226, 229, 365, 190},
					{2, 293, 237},
					{3, 293, 296},
					{4, 268, 316},
					{5, 318, 316},
					{6, 271, 169, 296, 150, 321, 169},
			};
			boolean[][] cards = {
					{true, true},
					{true, true},
					{true},
					{true},
					{true},
					{true},
					{false, false, false},
			};
			screen.assignPositions(places2, cards);
		}
		// Flags 18, 22 and 108 start running. Flags 20 and 106 place units but are not in this
		// chain.
		if(Progress.isActive(18)) {
			screen.setRunning(true);
		}else if(Progress.isActive(22)) {
			screen.setRunning(true);
		}else if(Progress.isActive(108)) {
			screen.setRunning(true);
		}
		int[] plants = {20, 106};
		int[][] places = {
				{268, 519},
				{515, 310},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	/**
	 * Index 1 is the marker of flag 20 and index 2 that of flag 106, after the one exit.
	 */
	private void checkTimeLevel13() {
		switch(screen.touchedIndex("shijian")) {
		case 1:
			if(Progress.isActive(20)) {
				screen.setRunning(false);
			}
			break;
		case 2:
			if(Progress.isActive(106)) {
				screen.setRunning(false);
			}
			break;
		}
	}
	
	/**
	 * Flags 6 and 126 place units through assignPositions and are the marker flags. Flags 8, 110,
	 * 128 and 130 are the ones that start running.
	 */
	private void layoutLevel15() {
		if(Progress.isActive(6)) {
			int[][] weapons1 = {
					{67, -1, -1, 0},
					{61, -1, -1, 0},
					{4, -1, -1, 4},
					{1, -1, -1, 4, 0, 16},
					{65, -1, -1, 0, 0, 4},
					{101, -1, -1, 13},
			};
			screen.placeUnits(weapons1);
			// Row 2 is written as 100, 241, 120, 217, 184, 217, 204, 241, which is four pairs,
			// matching its four cards.
			int[][] places2 = {
					{0, 152, 136},
					{1, 152, 174},
					{2, 100, 241, 120,217, 184, 217, 204, 241},
					{3, 152, 229},
					{4, 320, 222},
					{5, 127, 308},
			};
			boolean[][] cards = {
					{false},
					{false},
					{true, true, true, true},
					{true},
					{false},
					{false},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(8)) {
			int[][] barriers = {
					{4, 80, 274, 8},
					{4, 81, 226, 9},
					{1, 152, 229, 12},
					{1001, 161, 308, 2},
					{65, 152, 308, 1, 0, 6},
					{101, 127, 328, 5},
					{4, 197, 241, 8},
					{4, 237, 203, 9},
			};
			screen.placeUnits(barriers);
			// Counting rows from 0, sprite 3 is the row that starts with 1001, and it alone is
			// hidden under flag 8.
			screen.spriteSet.sprites[3].visible = false;
		}else if(Progress.isActive(110)) {
			int[][] weapons1 = {
					{100, -1, -1, 4},
					{101, -1, -1, 4, 0, 2},
					{103, -1, -1, 4, 0, 5},
					{59, -1, -1, 0},
					{59, -1, -1, 0},
			};
			screen.placeUnits(weapons1);
			int[][] places2 = {
					{0, 152, 200},
					{1, 132, 180},
					{2, 172, 180},
					{3, 132, 181, 172, 181},
					{4, 152, 201},
			};
			boolean[][] cards = {
					{false},
					{false},
					{false},
					{false, false},
					{false},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(126)) {
			int[][] barriers = {
					{62, -1, -1, 0},
					{8, -1, -1, 4},
					{11, -1, -1, 4},
					{10, -1, -1, 4},
			};
			screen.placeUnits(barriers);
			int[][] places2 = {
					{0, 472, 145},
					{1, 472, 155},
					{2, 422, 155, 522, 155},
					{3, 447, 165, 497, 165},
			};
			boolean[][] cards = {
					{false},
					{true},
					{true, true},
					{true, true},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(128)) {
			int[][] weapons1 = {
					{8, -1, -1, 4},
					{11, -1, -1, 9},
					{11, -1, -1, 8},
					{10, -1, -1, 8},
					{10, -1, -1, 9},
					{100, -1, -1, 13},
					{101, -1, -1, 13},
					{103, -1, -1, 13, 0, 10},
					{0, -1, -1, 5, 0, 8},
					{3, -1, -1, 5},
					{4, -1, -1, 5},
			};
			screen.placeUnits(weapons1);
			int[][] places2 = {
					{0, 472, 128},
					{1, 406, 203},
					{2, 535, 157},
					{3, 423, 144},
					{4, 544, 208},
					{5, 472, 185},
					{6, 447, 205},
					{7, 497, 205},
					{8, 472, 275},
					{9, 447, 295, 497, 295},
					{10, 422, 275, 522, 275},
			};
			boolean[][] cards = {
					{true},
					{true},
					{true},
					{true},
					{true},
					{true},
					{true},
					{true},
					{false},
					{false, false},
					{false, false},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(130)) {
			int[][] barriers = {
					{0, 455, 169, 4, 0, 12},
					{8, 485, 169, 4},
					{3, 425, 149, 4},
					{3, 515, 149, 4},
					{4, 425, 189, 4},
					{4, 515, 189, 4},
					{1003, 495, 206, 3},
					{5, 470, 314, 5},
					{7, 445, 334, 9},
					{7, 495, 334, 9},
			};
			screen.placeUnits(barriers);
			// Sprites 6 to 9 are hidden, which are the last four rows of this ten-row array. Rows
			// 0 to 5 stay visible.
			screen.spriteSet.sprites[6].visible = false;
			screen.spriteSet.sprites[7].visible = false;
			screen.spriteSet.sprites[8].visible = false;
			screen.spriteSet.sprites[9].visible = false;
		}
		if(Progress.isActive(8)) {
			screen.setRunning(true);
		}else if(Progress.isActive(110)) {
			screen.setRunning(true);
		}else if(Progress.isActive(128)) {
			screen.setRunning(true);
		}else if(Progress.isActive(130)) {
			screen.setRunning(true);
		}
		// The marker flags 6 and 126 match the two cases of checkTimeLevel15, where index 1 tests
		// flag 6 and index 2 tests flag 126.
		int[] plants = {6, 126};
		int[][] places = {
				{143, 246},
				{462, 150},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel15() {
		switch(screen.touchedIndex("shijian")) {
		case 1:
			if(Progress.isActive(6)) {
				screen.setRunning(false);
			}
			break;
		case 2:
			if(Progress.isActive(126)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Map 4 places no units. It only starts running for flags 116, 204 or 112 and registers three
	 * markers at one shared point.
	 */
	private void layoutLevel4() {
		if(Progress.isActive(116)) {
			screen.setRunning(true);
		}else if(Progress.isActive(204)) {
			screen.setRunning(true);
		}else if(Progress.isActive(112)) {
			screen.setRunning(true);
		}
		
		// These three flags are the ones layoutLevel2 uses, and map 4 has no onTimeout case, so
		// touching these markers stops nothing from this class.
		int[] plants = {114, 118, 146};
		int[][] places = {
				{190, 30},
				{190, 30},
				{190, 30},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	/**
	 * Flags 0, 4 and 124 start running, and flags 1 and 2 are the markers. Flag 2 places five
	 * disabled units but does not start running.
	 */
	private void layoutLevel17() {
		if(Progress.isActive(0)) {
			int[][] weapons1 = {
					{4, -1, -1, 10, 0, 4},
					{4, -1, -1, 10, 0, 4},
					{4, -1, -1, 10, 0, 4},
					{3, -1, -1, 11, 0, 4},
					{7, -1, -1, 5},
					{5, -1, -1, 5},
			};
			screen.placeUnits(weapons1);
			// Rows 0 to 2 of weapons1 hold identical values, yet they receive three, four and two
			// pairs. The index in each places2 row, not the row contents, decides which entry gets
			// which points.
			int[][] places2 = {
					{0, 398, 119, 448, 139, 498, 119},
					{1, 368, 149, 418, 169, 478, 169, 528, 149},
					{2, 388, 199, 508, 199}, 
					{3, 448, 209},
					{4, 416, 552, 441, 532, 501, 532, 526, 552},
					{5, 471, 552},
			};
			boolean[][] cards = {
					{true, true, true},
					{true, true, true, true},
					{true, true},
					{true},
					{true, true, true, true},
					{true},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(2)) {
			int[][] weapons1 = {
					{4, 197, 168, 4, 0, 4},
					{4, 247, 168, 4, 0, 4},
					{3, 222, 183, 4, 0, 4},
					{65, 322, 222, 3, 0, 8},
					{-7, 187, 212, 3, 50, 50},
			};
			screen.placeUnits(weapons1);
			// This disables all five rows, indices 0 to 4, including the row whose first value is
			// -7.
			for(int i = 0; i < weapons1.length; i++) {
				screen.spriteSet.setEnabled(i, false);
			}
		}else if(Progress.isActive(4)) {
			int[][] weapons1 = {
					{4, 182, 280, 9},
					{4, 260, 267, 8},
					{3, 232, 295, 8},
					{60, 285, 224, 1, 35, 90},
					{-7, 164, 247, 4, 45, 42},
					{4, 480, 327, 8, 0, -50},
					{4, 480, 327, 8, 0, -18},
					{68, 200, 147, 0},
					{100, 270, 240, 6, 0, 6},
					{101, 295, 250, 6},
			};
			screen.placeUnits(weapons1);
			// Under flag 4, index 3 and indices 5 to 9 are disabled, which leaves rows 0, 1, 2 and
			// 4 enabled.
			screen.spriteSet.setEnabled(3, false);
			for(int i = 5; i < weapons1.length; i++) {
				screen.spriteSet.setEnabled(i, false);
			}
		}else if(Progress.isActive(124)) {
			int[][] weapons1 = {
					{4, -1, -1, 10},
					{3, -1, -1, 11},
					{4, -1, -1, 10},
					{3, -1, -1, 11},
					{0, -1, -1, 4, 0, 14},
					{5, -1, -1, 5},
					{6, -1, -1, 5},
					{103, -1, -1, 5},
					{100, -1, -1, 5},
					{101, -1, -1, 5},
					{7, -1, -1, 5},
					{6, -1, -1, 5},
					{7, -1, -1, 5},
			};
			screen.placeUnits(weapons1);
			int[][] places2 = {
					{0, 441, 444, 541, 444},
					{1, 491, 464},
					{2, 411, 474, 571, 474, 461, 494, 521, 494},
					{3, 431, 524, 551, 524},
					{4, 491, 534},
					{5, 491, 613},
					{6, 541, 613},
					{7, 441, 613},
					{8, 466, 633},
					{9, 516, 633},
					{10, 416, 633, 566, 633},
					{11, 441, 653, 541, 653},
					{12, 491, 653},
			};
			boolean[][] cards = {
					{true, true},
					{true},
					{true, true, true, true},
					{true, true},
					{true},
					{true},
					{true},
					{true},
					{true},
					{true},
					{true, true},
					{true, true},
					{true},
			};
			screen.assignPositions(places2, cards);
		}
		if(Progress.isActive(0)) {
			screen.setRunning(true);
		}else if(Progress.isActive(4)) {
			screen.setRunning(true);
		}else if(Progress.isActive(124)) {
			screen.setRunning(true);
		}
		// Both marker flags share the point 171, 293. checkTimeLevel17 reacts only to flag 2, on
		// touched index 3.
		int[] plants = {1, 2};
		int[][] places = {
				{171, 293},
				{171, 293},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel17() {
		switch(screen.touchedIndex("shijian")) {
		case 3:
			if(Progress.isActive(2)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flag 92 places one hidden unit and starts running, while the marker flag 98 is checked on
	 * touched index 2 in checkTimeLevel22.
	 */
	private void layoutLevel22() {
		if(Progress.isActive(92)) {
			int[][] barriers = {
					{60, 226, 240, 1, 35, 80},
			};
			screen.placeUnits(barriers);
			screen.spriteSet.sprites[0].visible = false;
		}
		if(Progress.isActive(92)) {
			screen.setRunning(true);
		}
		int[] plants = {98};
		int[][] places = {
				{190, 205},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel22() {
		switch(screen.touchedIndex("shijian")) {
		case 2:
			if(Progress.isActive(98)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * The running chain tests flag 86, which places nothing here, together with flag 90. Flag 88
	 * places four disabled units and is the marker that checkTimeLevel25 tests.
	 */
	private void layoutLevel25() {
		if(Progress.isActive(88)) {
			int[][] weapons1 = {
					{103, 231, 216, 4, 0, 4},
					{14, 206, 212, 4},
					{14, 256, 212, 4},
					{-5, 231, 204, 4},
			};
			screen.placeUnits(weapons1);
			for(int i = 0; i < weapons1.length; i++) {
				screen.spriteSet.setEnabled(i, false);
			}
		}else if(Progress.isActive(90)) {
			int[][] weapons1 = {
					{4, 218, 108, 4},
					{4, 304, 108, 4},
					{1, 264, 128, 15},
					{103, 264, 196, 4, 0, 4},
					{14, 193, 233, 8},
					{14, 317, 215, 9},
					{1001, 265, 257, 3},
					{1003, 264, 196, 0},
			};
			screen.placeUnits(weapons1);
			// Indices 0, 1, 2, 6 and 7 are disabled, so rows 3, 4 and 5 stay enabled under flag
			// 90.
			screen.spriteSet.setEnabled(0, false);
			screen.spriteSet.setEnabled(1, false);
			screen.spriteSet.setEnabled(2, false);
			screen.spriteSet.setEnabled(6, false);
			screen.spriteSet.setEnabled(7, false);
		}
		if(Progress.isActive(86)) {
			screen.setRunning(true);
		}else if(Progress.isActive(90)) {
			screen.setRunning(true);
		}
		int[] plants = {88};
		int[][] places = {
				{176, 198},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel25() {
		switch(screen.touchedIndex("shijian")) {
		case 1:
			if(Progress.isActive(88)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flag 76 hides every placed sprite through visible instead of setEnabled, and it is the
	 * marker flag. Flag 78 places a different layout and starts running.
	 */
	private void layoutLevel18() {
		if(Progress.isActive(76)) {
			int[][] weapons1 = {
					{2, 225, 158, 4},
					{14, 247, 148, 4},
					{14, 291, 148, 4},
					{2, 313, 158, 4},
					{103, 269, 158, 4, 0, 4},
			};
			screen.placeUnits(weapons1);
			for(int i = 0; i < weapons1.length; i++) {
				screen.spriteSet.sprites[i].visible = false;
			}
		}else if(Progress.isActive(78)) {
			int[][] weapons1 = {
					{2, 189, 200, 8},
					{2, 314, 137, 9},
					{14, 227, 153, 9},
					{14, 335, 176, 8},
					{103, 269, 158, 4, 0, 4},
			};
			screen.placeUnits(weapons1);
		}
		if(Progress.isActive(78)) {
			screen.setRunning(true);
		}
		int[] plants = {76};
		int[][] places = {
				{293, 163},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel18() {
		switch(screen.touchedIndex("shijian")) {
		case 1:
			if(Progress.isActive(76)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flag 68 places five disabled units and is the marker flag. Flag 70 places four units and
	 * starts running.
	 */
	private void layoutLevel21() {
		if(Progress.isActive(68)) {
			int[][] weapons1 = {
					{14, 159, 162, 4},
					{2, 134, 152, 4},
					{2, 184, 152, 4},
					{14, 109, 162, 4},
					{14, 209, 162, 4},
			};
			screen.placeUnits(weapons1);
			for(int i = 0; i < weapons1.length; i++) {
				screen.spriteSet.setEnabled(i, false);
			}
		}else if(Progress.isActive(70)) {
			int[][] weapons1 = {
					{2, 228, 248, 8},
					{14, 78, 188, 8},
					{14, 136, 125, 8},
					{14, 157, 242, 9},
			};
			screen.placeUnits(weapons1);
		}
		if(Progress.isActive(70)) {
			screen.setRunning(true);
		}
		int[] plants = {68};
		int[][] places = {
				{240, 202},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel21() {
		switch(screen.touchedIndex("shijian")) {
		case 2:
			if(Progress.isActive(68)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Under flag 72 two rows share the point 224, 416, and only index 1 is disabled. Running
	 * depends on flag 74, which places nothing.
	 */
	private void layoutLevel20() {
		if(Progress.isActive(72)) {
			int[][] weapons1 = {
					{55, 224, 416, 0},
					{-2, 224, 416, 0},
			};
			screen.placeUnits(weapons1);
			screen.spriteSet.setEnabled(1, false);
		}
		if(Progress.isActive(74)) {
			screen.setRunning(true);
		}
		int[] plants = {72};
		int[][] places = {
				{213, 436},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel20() {
		switch(screen.touchedIndex("shijian")) {
		case 2:
			if(Progress.isActive(72)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flags 54 and 56 place the same row at 327, 306. Under flag 54 it is disabled, and flag 56
	 * adds two more values, 10 and 20. Running comes from flag 52 or 56.
	 */
	private void layoutLevel1() {
		if(Progress.isActive(54)) {
			int[][] weapons1 = {
					{-23, 327, 306, 0},
			};
			screen.placeUnits(weapons1);
			screen.spriteSet.setEnabled(0, false);
		}else if(Progress.isActive(56)) {
			int[][] weapons1 = {
					{-23, 327, 306, 0, 10, 20},
			};
			screen.placeUnits(weapons1);
		}
		if(Progress.isActive(52)) {
			screen.setRunning(true);
		}else if(Progress.isActive(56)) {
			screen.setRunning(true);
		}
		int[] plants = {54};
		int[][] places = {
				{344, 331},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel1() {
		switch(screen.touchedIndex("shijian")) {
		// Map 1 is the one map whose marker is handled on touched index 0.
		case 0:
			if(Progress.isActive(54)) {
				screen.setRunning(false);
			}
			break;
		}
	}
	
	/**
	 * Map 12 places units for flags 50 and 58 and starts running for 50, 58 or 62. It registers no
	 * markers and has no onTimeout case.
	 */
	private void layoutLevel12() {
		if(Progress.isActive(50)) {
			int[][] weapons1 = {
					{1001, 299, 162, 0},
			};
			screen.placeUnits(weapons1);
			screen.spriteSet.setEnabled(0, false);
		}else if(Progress.isActive(58)) {
			int[][] weapons1 = {
					{1001, 299, 160, 1},
					{15, 329, 423, 5},
			};
			screen.placeUnits(weapons1);
		}
		if(Progress.isActive(50)) {
			screen.setRunning(true);
		}else if(Progress.isActive(58)) {
			screen.setRunning(true);
		}else if(Progress.isActive(62)) {
			screen.setRunning(true);
		}
	}

	/**
	 * Flags 40 and 42 place an identical row. Flag 40 disables it and is the marker, and flag 42
	 * leaves it enabled and starts running.
	 */
	private void layoutLevel27() {
		if(Progress.isActive(40)) {
			int[][] weapons1 = {
					{-1, 325, 205, 0},
			};
			screen.placeUnits(weapons1);
			screen.spriteSet.setEnabled(0, false);
		}else if(Progress.isActive(42)) {
			int[][] weapons1 = {
					{-1, 325, 205, 0},
			};
			screen.placeUnits(weapons1);
		}
		if(Progress.isActive(42)) {
			screen.setRunning(true);
		}
		int[] plants = {40};
		int[][] places = {
				{420, 189},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel27() {
		switch(screen.touchedIndex("shijian")) {
		case 1:
			if(Progress.isActive(40)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flag 24 places eight disabled units and is a marker, and flag 300 shares the layout of flag
	 * 26 with extra units disabled. Only flag 26 starts running.
	 */
	private void layoutLevel14() {
		if(Progress.isActive(24)) {
			int[][] weapons1 = {
					{-5, 264, 535, 4},
					{14, 239, 543, 4},
					{14, 289, 543, 4},
					{103, 264, 547, 4, 0, 4},
					{10, 469, 563, 6},
					{10, 494, 563, 6},
					{10, 469, 593, 6},
					{10, 494, 593, 6},
			};
			screen.placeUnits(weapons1);
			for(int i = 0; i < weapons1.length; i++) {
				screen.spriteSet.setEnabled(i, false);
			}
		}else if(Progress.isActive(26) || Progress.isActive(300)) {
			int[][] weapons1 = {
					{1003, 258, 499, 1, 0, 4},
					{10, 183, 577, 5},
					{10, 208, 557, 5},
					{10, 308, 557, 5},
					{10, 333, 577, 5},
					{103, 258, 499, 4, 0, -2},
			};
			screen.placeUnits(weapons1);
			screen.spriteSet.setEnabled(5, false);
			if(Progress.isActive(300)) {
				screen.spriteSet.setEnabled(1, false);
				screen.spriteSet.setEnabled(2, false);
				screen.spriteSet.setEnabled(3, false);
				screen.spriteSet.setEnabled(4, false);
			}
		}
		if(Progress.isActive(26)) {
			screen.setRunning(true);
		}
		int[] plants = {24, 300};
		int[][] places = {
				{322, 549},
				{250, 500},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel14() {
		switch(screen.touchedIndex("shijian")) {
		// Case 2 checks flag 24 and case 3 flag 300: the two markers of layoutLevel14, after its
		// two exits.
		case 2:
			if(Progress.isActive(24)) {
				screen.setRunning(false);
			}
			break;
		case 3:
			if(Progress.isActive(300)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flags 36 and 44 place units and are the markers. Running comes from flag 38, 34 or 46, and
	 * flag 34 places nothing in this method.
	 */
	private void layoutLevel26() {
		if(Progress.isActive(36)) {
			int[][] barriers = {
					{14, -1, -1, 4},
					{2, -1, -1, 4},
			};
			screen.placeUnits(barriers);
			int[][] places2 = {
					{0, 296, 182, 346, 182},
					{1, 371, 192, 271, 192, 321, 192},
			};
			boolean[][] cards = {
					{false, false},
					{false, false, false},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(38)) {
			int[][] barriers = {
					{14, -1, -1, 8},
					{14, -1, -1, 9},
					{2, -1, -1, 8},
					{2, -1, -1, 9},
			};
			screen.placeUnits(barriers);
			int[][] places2 = {
					{0, 258, 263},
					{1, 381, 143},
					{2, 297, 152, 331, 283},
					{3, 258, 205},
			};
			boolean[][] cards = {
					{true},
					{true},
					{true, true},
					{true},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(44)) {
			int[][] barriers = {
					{14, -1, -1, 9},
					{4, -1, -1, 4},
					{14, -1, -1, 8},
					{2, -1, -1, 8},
					{102, -1, -1, 4},
			};
			screen.placeUnits(barriers);
			int[][] places2 = {
					{0, 273, 509},
					{1, 200, 559, 250, 559, 225, 539},
					{2, 152, 568},
					{3, 265, 599},
					{4, 250, 456},
			};
			boolean[][] cards = {
					{true},
					{true, true, true},
					{true},
					{true},
					{false},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(46)) {
			int[][] barriers = {
					{14, -1, -1, 9},
					{4, -1, -1, 5},
					{14, -1, -1, 8},
					{2, -1, -1, 8},
			};
			screen.placeUnits(barriers);
			int[][] places2 = {
					{0, 273, 539},
					{1, 200, 559, 250, 559, 225, 539},
					{2, 152, 568},
					{3, 265, 599},
			};
			boolean[][] cards = {
					{true},
					{true, true, true},
					{true},
					{true},
			};
			screen.assignPositions(places2, cards);
		}
		if(Progress.isActive(38)) {
			screen.setRunning(true);
		}else if(Progress.isActive(34)) {
			screen.setRunning(true);
		}else if(Progress.isActive(46)) {
			screen.setRunning(true);
		}
		int[] plants = {36, 44};
		int[][] places = {
				{313, 230},
				{221, 400},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel26() {
		switch(screen.touchedIndex("shijian")) {
		case 2:
			if(Progress.isActive(36)) {
				screen.setRunning(false);
			}
			break;
		case 3:
			if(Progress.isActive(44)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flags 30 and 48 produce the same layout, and so do 64 and 82. Each branch that uses
	 * assignPositions gives its single unit four pairs. Map 10 has no markers and no onTimeout
	 * case.
	 */
	private void layoutLevel10() {
		if(Progress.isActive(30)) {
			int[][] barriers = {
					{10, -1, -1, 4},
			};
			screen.placeUnits(barriers);
			int[][] places2 = {
					{0, 250, 120, 250, 190, 390, 120, 390, 190},
			};
			boolean[][] cards = {
					{true, true, true, true},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(48)) {
			int[][] barriers = {
					{10, -1, -1, 4},
			};
			screen.placeUnits(barriers);
			int[][] places2 = {
					{0, 250, 120, 250, 190, 390, 120, 390, 190},
			};
			boolean[][] cards = {
					{true, true, true, true},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(60)) {
			int[][] barriers = {
					{0, 320, 130, 4, 0, 14},
					{8, 320, 170, 5},
			};
			screen.placeUnits(barriers);
		}else if(Progress.isActive(64)) {
			int[][] barriers = {
					{10, -1, -1, 4},
			};
			screen.placeUnits(barriers);
			// This row holds the same four pairs as flags 30 and 48, but in a different order:
			// 250, 120 then 390, 120 instead of 250, 120 then 250, 190.
			int[][] places2 = {
					{0, 250, 120, 390, 120, 250, 190, 390, 190},
			};
			boolean[][] cards = {
					{true, true, true, true},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(82)) {
			int[][] barriers = {
					{10, -1, -1, 4},
			};
			screen.placeUnits(barriers);
			int[][] places2 = {
					{0, 250, 120, 390, 120, 250, 190, 390, 190},
			};
			boolean[][] cards = {
					{true, true, true, true},
			};
			screen.assignPositions(places2, cards);
		}
		if(Progress.isActive(30)) {
			screen.setRunning(true);
		}else if(Progress.isActive(48)) {
			screen.setRunning(true);
		}else if(Progress.isActive(60)) {
			screen.setRunning(true);
		}else if(Progress.isActive(64)) {
			screen.setRunning(true);
		}else if(Progress.isActive(82)) {
			screen.setRunning(true);
		}
	}

	/**
	 * Flag 150 hides sprite 5, and flag 152 hides sprites 5 and 6. Running comes from flag 152 or
	 * 148, and 150 is the marker that checkTimeLevel29 tests on touched index 2.
	 */
	private void layoutLevel29() {
		if(Progress.isActive(150)) {
			int[][] barriers = {
					{8, 181, 195, 4},
					{11, 131, 195, 4},
					{10, 156, 205, 4},
					{10, 206, 205, 4},
					{11, 231, 195, 4},
					{62, 181, 185, 0},
			};
			screen.placeUnits(barriers);
			screen.spriteSet.sprites[5].visible = false;
		}else if(Progress.isActive(152)) {
			int[][] barriers = {
					{8, 190, 136, 4},
					{11, 121, 220, 8},
					{10, 140, 167, 9},
					{10, 229, 118, 8},
					{11, 249, 162, 9},
					{102, 190, 270, 5, 0, 3},
					{1004, 190, 157, 0},
			};
			screen.placeUnits(barriers);
			screen.spriteSet.sprites[5].visible = false;
			screen.spriteSet.sprites[6].visible = false;
		}
		if(Progress.isActive(152)) {
			screen.setRunning(true);
		}else if(Progress.isActive(148)) {
			screen.setRunning(true);
		}
		int[] plants = {150};
		int[][] places = {
				{170, 200},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	/**
	 * Flags 154 and 200 place the same four rows and hide sprite 2. Flags 156 and 202 place the
	 * same three rows and start running. Both 154 and 200 are markers at one shared point.
	 */
	private void layoutLevel28() {
		if(Progress.isActive(154)) {
			int[][] barriers = {
					{63, 315, 151, 0},
					{0, 315, 173, 4, 0, 12},
					{64, 315, 173, 1},
					{69, 315, 151, 0},
			};
			screen.placeUnits(barriers);
			screen.spriteSet.sprites[2].visible = false;
		}else if(Progress.isActive(156)) {
			int[][] barriers = {
					{63, 315, 151, 0},
					{0, 315, 173, 8, 0, 18},
					{69, 315, 151, 0},
			};
			screen.placeUnits(barriers);
		}else if(Progress.isActive(202)) {
			int[][] barriers = {
					{63, 315, 151, 0},
					{0, 315, 173, 8, 0, 18},
					{69, 315, 151, 0},
			};
			screen.placeUnits(barriers);
		}else if(Progress.isActive(200)) {
			int[][] barriers = {
					{63, 315, 151, 0},
					{0, 315, 173, 4, 0, 12},
					{64, 315, 173, 1},
					{69, 315, 151, 0},
			};
			screen.placeUnits(barriers);
			screen.spriteSet.sprites[2].visible = false;
		}
		if(Progress.isActive(156)) {
			screen.setRunning(true);
		}else if(Progress.isActive(202)) {
			screen.setRunning(true);
		}
		int[] plants = {154, 200};
		int[][] places = {
				{310, 210},
				{310, 210},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel28() {
		switch(screen.touchedIndex("shijian")) {
		case 1:
			// Because flags 154 and 200 share a layout and a marker point, touched index 1 stops
			// running for either one.
			if(Progress.isActive(154) || Progress.isActive(200)) {
				screen.setRunning(false);
			}
			break;
		}
	}
	
	private void checkTimeLevel29() {
		switch(screen.touchedIndex("shijian")) {
		case 2:
			if(Progress.isActive(150)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flag 142 places one hidden unit and is the marker, and running depends on flag 144.
	 */
	private void layoutLevel5() {
		if(Progress.isActive(142)) {
			int[][] barriers = {
					{-8, 149, 239, 0},
			};
			screen.placeUnits(barriers);
			screen.spriteSet.sprites[0].visible = false;
		}
		if(Progress.isActive(144)) {
			screen.setRunning(true);
		}
		int[] plants = {142};
		int[][] places = {
				{218, 213},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel5() {
		switch(screen.touchedIndex("shijian")) {
		case 1:
			if(Progress.isActive(142)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flag 138 places one unit that stays enabled and visible, and running depends on flag 140.
	 */
	private void layoutLevel6() {
		if(Progress.isActive(138)) {
			int[][] barriers = {
					{-4, 304, 159, 3},
			};
			screen.placeUnits(barriers);
		}
		if(Progress.isActive(140)) {
			screen.setRunning(true);
		}
		int[] plants = {138};
		int[][] places = {
				{290, 178},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel6() {
		switch(screen.touchedIndex("shijian")) {
		case 2:
			if(Progress.isActive(138)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flag 134 places two units and hides sprite 0, and running depends on flag 136.
	 */
	private void layoutLevel7() {
		if(Progress.isActive(134)) {
			int[][] barriers = {
					{-9, 332, 191, 3, 22, 14},
					{102, 303, 224, 6},
			};
			screen.placeUnits(barriers);
			screen.spriteSet.sprites[0].visible = false;
		}
		if(Progress.isActive(136)) {
			screen.setRunning(true);
		}
		int[] plants = {134};
		int[][] places = {
				{497, 185},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel7() {
		switch(screen.touchedIndex("shijian")) {
		// Cases 2 and 3 fall through to case 4, so any of the three touched indices stops running
		// while flag 134 is active.
		case 2:
		case 3:
		case 4:
			if(Progress.isActive(134)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Flag 120 places five units and is the marker. Flag 122 places six units, hides sprite 5 and
	 * starts running.
	 */
	private void layoutLevel16() {
		if(Progress.isActive(120)) {
			int[][] barriers = {
					{102, 445, 177, 4},
					{4, 395, 177, 4},
					{4, 420, 167, 4},
					{4, 470, 167, 4},
					{4, 495, 177, 4},
			};
			screen.placeUnits(barriers);
		}else if(Progress.isActive(122)) {
			int[][] barriers = {
					{102, 458, 164, 4},
					{4, 402, 190, 8},
					{4, 425, 130, 9},
					{4, 497, 104, 8},
					{4, 504, 161, 9},
					{1004, 458, 164, 1},
			};
			screen.placeUnits(barriers);
			screen.spriteSet.sprites[5].visible = false;
		}
		if(Progress.isActive(122)) {
			screen.setRunning(true);
		}
		int[] plants = {120};
		int[][] places = {
				{435, 199},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}

	private void checkTimeLevel16() {
		switch(screen.touchedIndex("shijian")) {
		case 1:
			if(Progress.isActive(120)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * This is the one layout with a final else: when neither 94 nor 96 is active, a single row is
	 * placed at 176, 240, the same point that assignPositions gives index 0 under both flags.
	 */
	private void layoutLevel23() {
		if(Progress.isActive(94)) {
			int[][] weapons1 = {
					{57, -1, -1, 0},
					{-6, -1, -1, 3, 58, 12},
			};
			screen.placeUnits(weapons1);
			int[][] places2 = {
					{0, 176, 240},
					{1, 219, 239},
			};
			boolean[][] cards = {
					{true},
					{false},
			};
			screen.assignPositions(places2, cards);
		}else if(Progress.isActive(96)) {
			int[][] weapons1 = {
					{57, -1, -1, 0},
					{-6, -1, -1, 4, 58, 12},
			};
			screen.placeUnits(weapons1);
			int[][] places2 = {
					{0, 176, 240},
					{1, 219, 239},
			};
			boolean[][] cards = {
					{true},
					{true},
			};
			screen.assignPositions(places2, cards);
		}else {
			int[][] weapons1 = {
					{57, 176, 240, 0},
			};
			screen.placeUnits(weapons1);
		}
		if(Progress.isActive(96)) {
			screen.setRunning(true);
		}
		int[] plants = {94};
		int[][] places = {
				{195, 226},
		};
		screen.addMarkers(places, plants, "/other/tan");
	}
	
	private void checkTimeLevel23() {
		switch(screen.touchedIndex("shijian")) {
		case 1:
			if(Progress.isActive(94)) {
				screen.setRunning(false);
			}
			break;
		}
	}

	/**
	 * Map 24 places no units and registers no markers. It only starts running when flag 100 is
	 * active.
	 */
	private void layoutLevel24() {
		if(Progress.isActive(100)) {
			screen.setRunning(true);
		}
	}

	// 按关卡编号布置场景
	@Override
	public void onEnter() {
		// Map ids without a case, such as 3, 8, 9 and 19, leave the screen unchanged. Within each
		// case the layout method runs its unit placement before its running and marker calls.
		switch(screen.mapId) {
		case 1:
			layoutLevel1();
			break;
		case 2:
			layoutLevel2();
			break;
		case 4:
			layoutLevel4();
			break;
		case 5:
			layoutLevel5();
			break;
		case 6:
			layoutLevel6();
			break;
		case 7:
			layoutLevel7();
			break;
		case 10:
			layoutLevel10();
			break;
		case 11:
			layoutLevel11();
			break;
		case 12:
			layoutLevel12();
			break;
		case 13:
			layoutLevel13();
			break;
		case 14:
			layoutLevel14();
			break;
		case 15:
			layoutLevel15();
			break;
		case 16:
			layoutLevel16();
			break;
		case 17:
			layoutLevel17();
			break;
		case 18:
			layoutLevel18();
			break;
		case 20:
			layoutLevel20();
			break;
		case 21:
			layoutLevel21();
			break;
		case 22:
			layoutLevel22();
			break;
		case 23:
			layoutLevel23();
			break;
		case 24:
			layoutLevel24();
			break;
		case 25:
			layoutLevel25();
			break;
		case 26:
			layoutLevel26();
			break;
		case 27:
			layoutLevel27();
			break;
		case 28:
			layoutLevel28();
			break;
		case 29:
			layoutLevel29();
			break;
		}
	}
	
	// 按关卡编号检查计时
	@Override
	public void onTimeout() {
		// Only maps that register markers in their layout, except map 4, have a case here. Maps 2,
		// 4, 10, 12 and 24 fall through with no effect.
		switch(screen.mapId) {
		case 1:
			checkTimeLevel1();
			break;
		case 5:
			checkTimeLevel5();
			break;
		case 6:
			checkTimeLevel6();
			break;
		case 7:
			checkTimeLevel7();
			break;
		case 11:
			checkTimeLevel11();
			break;
		case 13:
			checkTimeLevel13();
			break;
		case 14:
			checkTimeLevel14();
			break;
		case 15:
			checkTimeLevel15();
			break;
		case 16:
			checkTimeLevel16();
			break;
		case 17:
			checkTimeLevel17();
			break;
		case 18:
			checkTimeLevel18();
			break;
		case 20:
			checkTimeLevel20();
			break;
		case 21:
			checkTimeLevel21();
			break;
		case 22:
			checkTimeLevel22();
			break;
		case 23:
			checkTimeLevel23();
			break;
		case 25:
			checkTimeLevel25();
			break;
		case 26:
			checkTimeLevel26();
			break;
		case 27:
			checkTimeLevel27();
			break;
		case 28:
			checkTimeLevel28();
			break;
		case 29:
			checkTimeLevel29();
			break;
		}
	}

}
