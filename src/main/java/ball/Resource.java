/*
 * Holds the shared state for the game as static fields: a timer, a message queue that code posts
 * integer messages into, the loaded images, menu and help text, and persistence for scores and
 * saved boards in RMS record stores. Creating one instance fills the queue, timer and images, and
 * this must happen before any static use. Scores sit in store "score" as five 16-bit values, and
 * the board sits in store "game" as 81 bytes. On most read or write errors the affected store is
 * deleted and the method reports failure with null or false.
 */
package ball;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class Resource {
	public static Timer timer = null;
	public static Vector msgq = null;
	public static Image grayImg = null;
	public static Image boardImg = null;
	public static Image focusImg = null;
	public static Image lightImg = null;
	public static Image snowImg = null;
	/*
	 * Ball images per color: frames 0-2 are loaded, frame 3 reuses frame 1.
	 */
	public static Image[][] colorImg = new Image[9][4];
	public static final int LOGOVER = 1;
	public static final int POPWINDOW = 2;
	public static final int IEDGE = 9;
	public static final int IBLANK = 0;
	public static final int IMAGIC = 8;
	public static final int IMIRACLE = 100;
	public static final int IGRIDSIDE = 12;
	public static String[] SCHOICES = {
		"继续游戏", "重新开始", "排行榜", "保存进度",
		"读取进度", "帮助", "按键说明", "退出"
	};
	public static String[] SHELP = {
		"通过点击移动小球，5",
		"个或5个以上同色（或",
		"包含白色魔术球）连成",
		"一线，就可以消去，并", "得分。",
		"棋盘被小球填充至无法",
		"移动即为游戏结束。"
	};
	public static String[] SCREDITS = {
		"上下左右键和2846键",
		"分别对应上下左右移动；",
		"1键： 左上；",
		"3键： 右上；",
		"7键： 左下；",
		"9键： 右下；",
		"5键和左选择键： 选定。"
	};
	
	/**
	 * Fills the static fields, so a Resource must be constructed before sendmsg runs, because
	 * synchronizing on a null msgq throws NullPointerException.
	 */
	public Resource() {
		timer = new Timer();
		msgq = new Vector();
		getImages();
	}
	
	private void getImages() {
		boardImg = loadImage("/image/board.png");
		focusImg = loadImage("/image/focus.png");
		lightImg = loadImage("/image/light.png");
		grayImg = loadImage("/image/gray.png");
		snowImg = loadImage("/image/snow.png");
		// Rows 0 through IMAGIC fill all nine rows of colorImg.
		for (int i = 0; i <= IMAGIC; ++i) {
			colorImg[i][0] = loadImage("/image/color/" + String.valueOf(i) + "/0.png");
			colorImg[i][1] = loadImage("/image/color/" + String.valueOf(i) + "/1.png");
			colorImg[i][2] = loadImage("/image/color/" + String.valueOf(i) + "/2.png");
			colorImg[i][3] = colorImg[i][1];
		}
	}
	
	/**
	 * A missing or unreadable image gives null after printing the error, so callers can be handed
	 * null images.
	 */
	public static Image loadImage(String str) {
		Image img = null;
		try {
			img = Image.createImage(str);
		} catch (Exception e) {
			System.out.println("loadImage exception: " + e.toString());
		}
		return img;
	}
	
	/**
	 * Appends under the queue's lock, so messages from several threads keep the order they were
	 * added in.
	 */
	public static void sendmsg(int msg) {
		Integer im = new Integer(msg);
		synchronized (msgq) {
			msgq.addElement(im);
		}
	}

	/* record store format in 'score' (rms):
	 * 5 big-endian shorts, the top scores from highest to lowest; 
	 */
	public static int[] loadScore() {
		RecordStore rs = null;
		byte[] data;
		
		int[] res = {0, 0, 0, 0, 0};
		try { 
			rs = RecordStore.openRecordStore("score", false);
			data = rs.getRecord(1);
			
			for (int i = 0; i < 5; ++i) {
				// The high byte is shifted and masked to drop sign extension, then the low byte is
				// added. For example, bytes 0x01 and 0x2C give 256 + 44 = 300.
				int level = 256 * data[2 * i] & 0xff00;
				level += data[2 * i + 1] & 0x00ff;
				res[i] = level;
			}
			
			rs.closeRecordStore();
			return res;
		} catch (RecordStoreNotFoundException e1) {
			System.out.println("in r.loadscore(), Exception: " + e1.toString());
			try {
				// A missing store is created with one zeroed record, which becomes record 1, so
				// the caller gets all zeros and later opens with false succeed.
				rs = RecordStore.openRecordStore("score", true); 
				data = new byte[5 * 2];
				for (int i = 0; i < 5 * 2; ++i) {
					data[i] = 0;
				}
				rs.addRecord(data, 0, data.length);
				rs.closeRecordStore();
				return res;
			} catch (RecordStoreException e) {
				try {
					RecordStore.deleteRecordStore("score");
				} catch (Exception e2) {
				}
				return null;
			}
		} catch (Exception e) {
			// Any other failure deletes the store, so the next call takes the path above and
			// rebuilds it with zeros.
			try {
				RecordStore.deleteRecordStore("score");
			} catch (Exception e2) {
			}
			System.out.println("in r.loadscore(), Exception: " + e.toString());
			return null;
		}
	}

	public static boolean saveScore(int level) {
		RecordStore rs = null;
		int[] score = loadScore();
		byte[] data;
		
		if (score == null) {
			return false;
		}
		
		/* new score is below the lowest entry,
		 * so the table stays unchanged
		 */
		if (level < score[4]) {
			return true;
		}
		 
		int i;
		// Scans up from the bottom for the first entry above level and inserts just below it. For
		// example, with {50,40,30,20,10} and 35 the scan stops at index 1, entries 2 and 3 shift
		// down, and the result is {50,40,35,30,20}. A tie goes above the old equal score.
		for (i = 4; i >= 0; --i) {
			if (score[i] > level) {
				break;
			}
		}
		// If level beats every entry, the loop ends at -1 and this makes the new score index 0.
		i += 1;
		for (int j = 4; j > i; --j) {
			score[j] = score[j - 1];
		}
		score[i] = level;
		
		try {
			rs = RecordStore.openRecordStore("score", false);
			data = new byte[5 * 2];
			for (i = 0; i < 5; ++i) {
				// Only the low 16 bits are stored, so levels above 65535 lose their higher bits.
				data[i * 2] = (byte)((score[i] & 0xff00) >> 8);
				data[i * 2 + 1] = (byte)(score[i] & 0xff);
			}
			rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
			return true;
		} catch (Exception e) {
			try {
				RecordStore.deleteRecordStore("score");
			} catch (Exception e2) {
			}
			System.out.println("in r.savescore(), Exception: " + e.toString());
			return false;
		}
			
	}

	/* record store format in 'game' (rms):
	 * 9*9 bytes, board[x][y] stored at index y * 9 + x
	 */
	
	/* 
	 * Writes the board; if ball is not null, the cell at (ball[0], ball[1])
	 * is stored with the given color instead.
	 */
	public static boolean savegame(int[][] board, int[] ball, int color) {
		RecordStore rs = null;
		byte[] data = new byte[9 * 9];
		
		// Index i holds column i % 9 and row i / 9. For example, i 10 stores board[1][1].
		for (int i = 0; i < 9 * 9; ++i) {
			data[i] = (byte)board[i % 9][i / 9];
		}
		if (ball != null) {
			data[ball[1] * 9 + ball[0]] = (byte)color;
		}
		
		try {
			rs = RecordStore.openRecordStore("game", false);
			rs.setRecord(1, data, 0, data.length);
			rs.closeRecordStore();
		} 
		catch (RecordStoreNotFoundException e1) {
			try {
				// When no game store exists yet, it is created and the first record added gets id
				// 1, which the setRecord(1) above uses on later saves.
				rs = RecordStore.openRecordStore("game", true);
				rs.addRecord(data, 0, data.length);
				rs.closeRecordStore();
			} catch (Exception e) {
				try {
					RecordStore.deleteRecordStore("game");
				} catch (Exception e2) {
				}
				System.out.println("in r.savegame(), Exception: " + e.toString());
				return false;
			}
		} catch (Exception e2) {
			try {
				RecordStore.deleteRecordStore("game");
				
			} catch (Exception e3) {
			}
			System.out.println("in r.savegame(), Exception: " + e2.toString());
			return false;
		}
		return true;
	}

	/* 
	 * Reads the saved board; returns null if there is no saved game or
	 * reading fails.
	 */
	public static int[][] loadgame() {
		RecordStore rs = null;
		byte[] data;
		int[][] desk = new int[9][9];

		try {
			rs = RecordStore.openRecordStore("game", false);
			data = rs.getRecord(1);
			for (int i = 0; i < 9 * 9; ++i) {
				// Bytes sign-extend into ints, so only cell values from 0 to 127 read back as they
				// were saved.
				desk[i % 9][i / 9] = data[i];
			}
			rs.closeRecordStore();
			return desk;
		} catch (Exception e) {
			try {
				// A failed read deletes the store, so later loads also return null until a new
				// save.
				RecordStore.deleteRecordStore("game");
			} catch (Exception e2) {
			}
			System.out.println("in r.loadgame(), Exception: " + e.toString());
			return null;
		}
	}
}
