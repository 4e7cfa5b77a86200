/*
 * Builds the area layout for one map: the constructor fills two legend slots, then picks one of
 * eleven private builders by map id. Each builder fills five parallel arrays of names, grid cells,
 * map ids, point lists and marker codes, indexed by area. It hands them, with two grid sizes, to
 * the inherited layoutAreas. The only state touched is what MapPanelBase holds; nothing here reads
 * input or draws.
 */
package unnamed;

public final class MapPanel extends MapPanelBase {

   /**
    * Map ids that share a case get the same layout, and the id passed in also goes to the base
    * constructor.
    */
   public MapPanel(GameCanvas canvas, int mapId) {
      super(canvas, mapId);
      // Both legend slots are written after super(...) returns, so they replace whatever the base
      // constructor stored at indices 0 and 1.
      super.legend[0] = "\u9ec4\u8272\uff1a\u76ee\u7684\u5730";
      super.legend[1] = "\u7ea2\u8272\uff1a\u5f53\u524d\u4f4d\u7f6e";
      // every map id belongs to one region layout
      switch(mapId) {
      case 1:
         this.buildRegionK();
         break;
      case 2:
      case 4:
         this.buildRegionJ();
         break;
      case 3:
      case 25:
         this.buildRegionC();
         break;
      case 5:
      case 6:
      case 7:
         this.buildRegionI();
         break;
      case 10:
      case 11:
      case 12:
         this.buildRegionH();
         break;
      case 13:
      case 14:
         this.buildRegionG();
         break;
      case 15:
      case 16:
      case 17:
         this.buildRegionE();
         break;
      case 18:
      case 19:
      case 20:
      case 21:
         this.buildRegionF();
         break;
      case 22:
      case 23:
      case 24:
         this.buildRegionA();
         break;
      case 26:
      case 27:
         this.buildRegionD();
         break;
      case 28:
      case 29:
         this.buildRegionB();
      }

   }

   /**
    * Index i in all five arrays describes one area. The final area here, as in every builder
    * except buildRegionK, has the same name string and map id -1, so it matches no switch case.
    */
   private void buildRegionA() {
      String[] names = new String[]{"\u4e07\u865a\u6d1e", "\u65e0\u5929\u6cc9", "\u767e\u7fe0\u5c71", "\u5927\u5730\u56fe"};
      // new int[2] is the cell {0, 0}. First coordinates run 0..1 and second ones 0..2, each one
      // less than the trailing 2 and 3 passed to layoutAreas; the same holds in every builder.
      int[][] cells = new int[][]{new int[2], {1, 0}, {0, 1}, {0, 2}};
      int[] mapIds = new int[]{22, 23, 24, -1};
      // Point lists differ in length per area, from one to four values across the builders, and
      // some areas get a list holding only -1.
      int[][] points = new int[][]{{98}, {94}, {100}, {102}};
      // Marker codes come from the inherited primaryMarker, secondaryMarker, routeMarker and
      // specialMarker fields, with -1 where an area gets none of them.
      int[][] markers = new int[][]{{primaryMarker}, {secondaryMarker}, {primaryMarker}, {-1}};
      this.layoutAreas(names, cells, mapIds, points, markers, 2, 3);
   }

   private void buildRegionB() {
      String[] names = new String[]{"\u9ed1\u4e4b\u5fc3", "\u6d2a\u8352\u5de8\u6e0a", "\u5927\u5730\u56fe"};
      int[][] cells = new int[][]{new int[2], {0, 1}, {0, 2}};
      int[] mapIds = new int[]{28, 29, -1};
      int[][] points = new int[][]{{154, 200}, {150}, {-1}};
      int[][] markers = new int[][]{{primaryMarker}, {primaryMarker}, {-1}};
      this.layoutAreas(names, cells, mapIds, points, markers, 1, 3);
   }

   private void buildRegionC() {
      String[] names = new String[]{"\u5984\u751f\u5d16", "\u65ad\u9b42\u5d16", "\u5927\u5730\u56fe"};
      int[][] cells = new int[][]{new int[2], {0, 1}, {0, 2}};
      int[] mapIds = new int[]{25, 3, -1};
      int[][] points = new int[][]{{86, 88}, {-1}, {-1}};
      int[][] markers = new int[][]{{primaryMarker}, {primaryMarker}, {-1}};
      this.layoutAreas(names, cells, mapIds, points, markers, 1, 3);
   }

   private void buildRegionD() {
      String[] names = new String[]{"\u864e\u87e0\u5c71", "\u5367\u864e\u7a74", "\u5927\u5730\u56fe"};
      // Cell order need not follow array order: here the first area sits at {0, 1} and the second
      // at {0, 0}.
      int[][] cells = new int[][]{{0, 1}, new int[2], {0, 2}};
      int[] mapIds = new int[]{26, 27, -1};
      int[][] points = new int[][]{{36, 44}, {40}, {48}};
      int[][] markers = new int[][]{{routeMarker}, {-1}, {routeMarker}};
      this.layoutAreas(names, cells, mapIds, points, markers, 1, 3);
   }

   private void buildRegionE() {
      String[] names = new String[]{"\u5dc5\u9ec4\u96ea\u5c71", "\u65ad\u9b42\u6cfd", "\u9b54\u8352\u539f", "\u5927\u5730\u56fe"};
      int[][] cells = new int[][]{new int[2], {1, 1}, {0, 1}, {0, 2}};
      int[] mapIds = new int[]{15, 16, 17, -1};
      int[][] points = new int[][]{{2, 6, 126}, {120}, {-1}, {112}};
      int[][] markers = new int[][]{{primaryMarker}, {secondaryMarker}, {primaryMarker}, {-1}};
      this.layoutAreas(names, cells, mapIds, points, markers, 2, 3);
   }

   private void buildRegionF() {
      String[] names = new String[]{"\u5730\u715e\u754c", "\u9001\u541b\u9053", "\u661f\u701a\u6e56", "\u5927\u5730\u56fe"};
      int[][] cells = new int[][]{{1, 0}, new int[2], {0, 1}, {0, 2}};
      int[] mapIds = new int[]{18, 20, 21, -1};
      int[][] points = new int[][]{{76}, {72}, {68}, {-1}};
      int[][] markers = new int[][]{{secondaryMarker}, {primaryMarker}, {primaryMarker}, {-1}};
      this.layoutAreas(names, cells, mapIds, points, markers, 2, 3);
   }

   private void buildRegionG() {
      String[] names = new String[]{"\u79fb\u632a\u9635", "\u5175\u5fc3\u5cad", "\u5927\u5730\u56fe"};
      int[][] cells = new int[][]{new int[2], {0, 1}, {0, 2}};
      int[] mapIds = new int[]{13, 14, -1};
      int[][] points = new int[][]{{20, 106}, {24, 300}, {28}};
      int[][] markers = new int[][]{{-1}, {routeMarker}, {routeMarker}};
      this.layoutAreas(names, cells, mapIds, points, markers, 1, 3);
   }

   private void buildRegionH() {
      String[] names = new String[]{"\u6b63\u6c14\u5802", "\u5357\u5174\u4f1a", "\u897f\u53a2\u623f", "\u5927\u5730\u56fe"};
      // This is the only layout with no area at {0, 0}, and its first and last areas each carry
      // four points.
      int[][] cells = new int[][]{{1, 0}, {1, 1}, {0, 1}, {1, 2}};
      int[] mapIds = new int[]{10, 11, 12, -1};
      int[][] points = new int[][]{{30, 48, 64, 82}, {102}, {-1}, {34, 68, 86, 106}};
      int[][] markers = new int[][]{{-1}, {routeMarker}, {specialMarker}, {routeMarker}};
      this.layoutAreas(names, cells, mapIds, points, markers, 2, 3);
   }

   private void buildRegionI() {
      String[] names = new String[]{"\u9690\u9f99\u4e61", "\u4e4c\u6709\u6f6d", "\u5929\u7edd\u6da7", "\u5927\u5730\u56fe"};
      int[][] cells = new int[][]{new int[2], {0, 1}, {0, 2}, {0, 3}};
      int[] mapIds = new int[]{5, 6, 7, -1};
      int[][] points = new int[][]{{142}, {138}, {134}, {146}};
      int[][] markers = new int[][]{{-1}, {routeMarker}, {routeMarker}, {routeMarker}};
      // Four stacked cells, {0, 0} through {0, 3}, give the 1, 4 grid size.
      this.layoutAreas(names, cells, mapIds, points, markers, 1, 4);
   }

   private void buildRegionJ() {
      String[] names = new String[]{"\u79bb\u9b42\u6bbf", "\u8bdb\u5929\u57ce", "\u5927\u5730\u56fe"};
      int[][] cells = new int[][]{new int[2], {0, 1}, {0, 2}};
      int[] mapIds = new int[]{2, 4, -1};
      int[][] points = new int[][]{{114, 118, 146}, {-1}, {120, 134, 148}};
      int[][] markers = new int[][]{{-1}, {routeMarker}, {routeMarker}};
      this.layoutAreas(names, cells, mapIds, points, markers, 1, 3);
   }

   /**
    * The single-area layout for map id 1 has no -1 map-id entry and uses a 1 by 1 grid.
    */
   private void buildRegionK() {
      String[] names = new String[]{"\u68a6\u60f3\u5929"};
      int[][] cells = new int[][]{{0, 0}};
      int[] mapIds = new int[]{1};
      int[][] points = new int[][]{{-1}};
      int[][] markers = new int[][]{{-1}};
      this.layoutAreas(names, cells, mapIds, points, markers, 1, 1);
   }
}
