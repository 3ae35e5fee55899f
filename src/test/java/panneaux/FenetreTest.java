/*
 * Builds real windows and drives them as a user would, measuring the result with the MapTest
 * helpers.
 */
package panneaux;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class FenetreTest {

	@Test
	void descendreUneCase(){
		Fenetre f = new Fenetre();
		assertEquals("Arbres : "+f.map.getNombreArbres(), f.getTitle());
		((JButton) ((JToolBar) f.getContentPane().getComponent(0)).getComponent(1)).doClick();
		int avant = MapTest.somme(MapTest.coins(f.map));
		MapTest.souris(f.map, MouseEvent.MOUSE_PRESSED, 1, MapTest.L/2, MapTest.L/4);
		assertTrue(MapTest.somme(MapTest.coins(f.map)) > avant);
	}
	
	@Test
	void flecheBasMonteLaVue(){
		Fenetre f = new Fenetre();
		int[] avant = MapTest.vue(f.map);
		// The listeners are called directly, so no focus is needed.
		for(KeyListener k : f.map.getKeyListeners())
			k.keyPressed(new KeyEvent(f.map, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED));
		MapTest.assertDecalee(avant, MapTest.vue(f.map), 0, -(int)(MapTest.L/101.0));
	}
}
