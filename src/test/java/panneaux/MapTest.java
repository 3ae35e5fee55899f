/*
 * Paints a Map into a screen-sized image, compares shifted images, dispatches synthetic mouse and
 * wheel events and reads corner heights through Case.getTuile, to test sculpting, tile geometry,
 * rotation, panning, zoom, mobiles, city growth, roads and trees.
 */
package panneaux;

import static org.junit.jupiter.api.Assertions.*;

import elements.Case;

import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.IntUnaryOperator;

import mobiles.Mobile;

import objets.Arbre;
import objets.Objet;
import objets.Rocher;

import org.junit.jupiter.api.Test;

class MapTest {

	static final int L = Toolkit.getDefaultToolkit().getScreenSize().width;
	static final int H = Toolkit.getDefaultToolkit().getScreenSize().height;
	
	//l'image de la map à la taille de l'écran
	static int[] vue(Map m){
		// The map sits in no shown frame, so it is sized before painting; the returned array is
		// row-major, index y*L+x.
		m.setSize(L, H);
		BufferedImage image = new BufferedImage(L, H, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		m.paint(g);
		g.dispose();
		return image.getRGB(0, 0, L, H, null, 0, L);
	}
	
	//le centre de l'image apres est celui de avant décalé de (a, b), au pixel près en bord de tuile
	static void assertDecalee(int[] avant, int[] apres, int a, int b){
		int differents = 0;
		// Only a central band is compared, so small shifts stay inside the image; the tolerance
		// L*H/8000 is 259 pixels on a 1920 by 1080 screen.
		for(int y = H/4 ; y < H/2 ; y++)
			for(int x = L/4 ; x < L*3/4 ; x++)
				if(avant[y*L+x] != apres[(y+b)*L+x+a])
					differents++;
		assertTrue(differents < L*H/8000, differents+" pixels");
	}
	
	static void souris(Map m, int id, int bouton, int x, int y){
		m.dispatchEvent(new MouseEvent(m, id, 0, 0, x, y, 1, false, bouton));
	}
	
	static void molette(Map m, int modificateurs, int crans){
		m.dispatchEvent(new MouseWheelEvent(m, MouseEvent.MOUSE_WHEEL, 0, modificateurs, 10, 10, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, crans));
	}
	
	//la hauteur à l'écran de chaque coin, 50 pixels par unité d'altitude
	static int[][][] coins(Map m){
		Case[][] cases = m.getMap();
		int[][][] retour = new int[cases.length][cases[0].length][];
		for(int i = 0 ; i < cases.length ; i++)
			for(int ii = 0 ; ii < cases[0].length ; ii++)
				retour[i][ii] = Arrays.copyOf(cases[i][ii].getTuile(100, 0, 0, 0, 0).ypoints, 4);
		return retour;
	}
	
	static int somme(int[][][] coins){
		return Arrays.stream(coins).flatMap(Arrays::stream).flatMapToInt(Arrays::stream).sum();
	}
	
	//une case a changé, et seuls les coins qui la touchent changent, vus de chaque case, et suivent attendu
	static void verifie(int[][][] avant, int[][][] apres, IntUnaryOperator attendu){
		boolean trouvee = false;
		for(int x = 0 ; x < avant.length ; x++)
			for(int y = 0 ; y < avant[0].length ; y++){
				boolean suit = !Arrays.equals(avant[x][y], apres[x][y]);
				for(int i = 0 ; suit && i < avant.length ; i++)
					for(int ii = 0 ; ii < avant[0].length ; ii++)
						for(int coin = 0 ; coin < 4 ; coin++){
							// The grid point of this corner, as in Case.getTuile; corners on the
							// four points around case (x, y) must follow attendu within a pixel,
							// all others stay unchanged.
							int gx = i+(coin == 1 || coin == 2 ? 1 : 0), gy = ii+coin/2;
							if((gx == x || gx == x+1) && (gy == y || gy == y+1))
								suit &= Math.abs(attendu.applyAsInt(avant[i][ii][coin])-apres[i][ii][coin]) <= 1;
							else suit &= avant[i][ii][coin] == apres[i][ii][coin];
						}
				//un voisin resté près de attendu peut aussi avoir changé : la case est l'une d'elles
				trouvee |= suit;
			}
		assertTrue(trouvee);
	}
	
	@Test
	void modelerHorsDuCamp(){
		Map m = new Map(40,40);
		int[][][] avant = coins(m);
		//la case (32, 5) du camp
		double t = L/41.0;
		// Pressing on a camp case must leave every height as it was.
		souris(m, MouseEvent.MOUSE_PRESSED, 1, (int)(32.5*t-14.5*(int)(0.2*t)), (int)(10+2.75*t));
		assertEquals(somme(avant), somme(coins(m)));
		
		// The default tool lifts the case under the point by half a unit, 25 pixels up; tool 2
		// then flattens those corners to height 0.
		souris(m, MouseEvent.MOUSE_PRESSED, 1, L/2, L/4);
		int[][][] monte = coins(m);
		verifie(avant, monte, h -> h-25);
		m.setOutil(2);
		souris(m, MouseEvent.MOUSE_DRAGGED, 0, L/2, L/4);
		verifie(monte, coins(m), h -> 0);
	}
	
	@Test
	void tuile(){
		Case c = new Case(2, 3, 10, 10);
		// Coin 0 is grid point (2, 3): x is 2*10 + (3-5)*2 = 16 and y is 3*10*0.5 = 15; coin 2 at
		// (3, 4) gives 30 - 2 = 28 and 20.
		assertArrayEquals(new int[]{16,26,28,18}, c.getTuile(10, 0, 0, 2, 0.5).xpoints);
		assertArrayEquals(new int[]{15,15,20,20}, c.getTuile(10, 0, 0, 2, 0.5).ypoints);
		c.incrAltitude(2, 1);
		// Altitude 1 at coin 2 lifts it by 1*10/2 = 5 pixels.
		assertArrayEquals(new int[]{15,15,15,20}, c.getTuile(10, 0, 0, 2, 0.5).ypoints);
		c.agrandirConstruction(1);
		assertTrue(c.sansConstruction());
	}
	
	@Test
	void tournerSansSauter(){
		Map m = new Map(40,40);
		souris(m, MouseEvent.MOUSE_PRESSED, 3, 100, 100);
		souris(m, MouseEvent.MOUSE_DRAGGED, 0, 160, 130);
		int[] avant = vue(m);
		//après un déplacement, un pas d'un pixel ne tourne pas
		souris(m, MouseEvent.MOUSE_PRESSED, 2, 100, 100);
		souris(m, MouseEvent.MOUSE_DRAGGED, 0, 101, 100);
		assertArrayEquals(avant, vue(m));
		for(int i = 1 ; i <= 10 ; i++)
			souris(m, MouseEvent.MOUSE_DRAGGED, 0, 101+8*i, 100-3*i);
		assertFalse(Arrays.equals(avant, vue(m)));
	}
	
	@Test
	void deplacerReprendLaOuIlEstReste(){
		Map m = new Map(40,40);
		int[] avant = vue(m);
		souris(m, MouseEvent.MOUSE_PRESSED, 3, 100, 100);
		souris(m, MouseEvent.MOUSE_DRAGGED, 0, 130, 115);
		assertDecalee(avant, vue(m), 30, 15);
		souris(m, MouseEvent.MOUSE_RELEASED, 3, 130, 115);
		//le coin de l'écran est hors de la map
		souris(m, MouseEvent.MOUSE_PRESSED, 3, L-1, H-1);
		souris(m, MouseEvent.MOUSE_DRAGGED, 0, L-11, H-1);
		assertDecalee(avant, vue(m), 20, 15);
	}
	
	@Test
	void zoomBorne(){
		Map m = new Map(40,40);
		// A huge wheel move pins the zoom at its bound, where one arrow step shifts the picture by
		// 100 pixels.
		molette(m, 0, -1000);
		int[] avant = vue(m);
		//une flèche déplace d'une case
		m.evenementClavier('g');
		assertDecalee(avant, vue(m), 100, 0);
	}
	
	@Test
	void placerRemplaceLesMobiles(){
		Map m = new Map(40,40);
		int[] vide = vue(m);
		ArrayList<Mobile> mobiles = new ArrayList<Mobile>();
		mobiles.add(new Mobile(32,5));
		m.placer(mobiles);
		assertFalse(Arrays.equals(vide, vue(m)));
		// The empty list clears the earlier mobile, so placer replaces rather than adds.
		m.placer(new ArrayList<Mobile>());
		assertArrayEquals(vide, vue(m));
	}
	
	@Test
	void villeSurLesCasesLibres(){
		Map m = new Map(40,40);
		Case[][] cases = m.getMap();
		boolean[][] libres = new boolean[40][15];
		for(int i = 25 ; i < 40 ; i++)
			for(int ii = 0 ; ii < 15 ; ii++)
				libres[i][ii] = cases[i][ii].sansConstruction();
		// After many growth steps, in the region x 25 to 39, y 0 to 14, a case stays empty exactly
		// when it is a road that was empty before.
		for(int n = 0 ; n < 4000 ; n++)
			m.agrandirVille(1);
		for(int i = 25 ; i < 40 ; i++)
			for(int ii = 0 ; ii < 15 ; ii++)
				assertEquals(cases[i][ii].estRoute() && libres[i][ii], cases[i][ii].sansConstruction());
	}
	
	@Test
	void routeDeTroisColonnes(){
		// Repeated on 100 new maps; every column after the first must hold three road cases
		// spanning two steps of y.
		for(int n = 0 ; n < 100 ; n++){
			Case[][] cases = new Map(16,16).getMap();
			for(int i = 1 ; i < 16 ; i++){
				int[] route = Arrays.stream(cases[i]).filter(Case::estRoute).mapToInt(Case::getY).toArray();
				assertEquals(3, route.length);
				assertEquals(2, route[2]-route[0]);
			}
		}
	}
	
	//le nombre de pixels dessinés par l'objet
	static long pixels(Objet o){
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		// Drawn at (50, 80) with size 40 on a black image, a full tree spans y 20 to 80, inside
		// the image.
		o.dessine(image.getGraphics(), 50, 80, 40);
		return Arrays.stream(image.getRGB(0, 0, 100, 100, null, 0, 100)).filter(p -> (p & 0xFFFFFF) != 0).count();
	}
	
	@Test
	void arbresQuiRetrecissent(){
		Map m = new Map(40,40);
		int avant = m.getNombreArbres();
		Arbre arbre = new Arbre();
		Rocher rocher = new Rocher();
		m.getMap()[39][0].addObjet(arbre, 0);
		m.getMap()[39][0].addObjet(rocher, 1);
		assertEquals(avant+1, m.getNombreArbres());
		
		long grand = pixels(arbre);
		arbre.reduit(60);
		// 100 - 60 = 40 gives 0.4; a second cut clamps at 0, while the rock keeps size 1.
		assertEquals(0.4f, arbre.getTaille(), 1e-6);
		assertTrue(pixels(arbre) < grand);
		arbre.reduit(60);
		assertEquals(0, arbre.getTaille());
		rocher.reduit(60);
		assertEquals(1, rocher.getTaille());
	}
}
