/*
 * Builds the game window around a 100 by 100 Map and wires input to it: toolbar buttons pick the
 * terrain tool through setOutil, arrow keys pressed on the map become the letters h, b, g and d
 * for evenementClavier, and a Swing timer grows the city and repaints every second. Five mobiles
 * are placed at random cases before display.
 */
package panneaux;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import mobiles.Mobile;

public class Fenetre extends JFrame implements KeyListener{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Left package-private so tests in this package read it directly.
	 */
	Map map = new Map(100,100);
	
	public Fenetre(){
		setTitle("Arbres : "+map.getNombreArbres());
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		//sans gestionnaire de fenêtres, la taille de l'écran
		setSize(Toolkit.getDefaultToolkit().getScreenSize());
		setExtendedState(MAXIMIZED_BOTH);
		
		//les outils : 0 monte, 1 descend, 2 applatit
		JToolBar outils = new JToolBar();
		String[] noms = {"Monter","Descendre","Applatir"};
		for(int i = 0 ; i < noms.length ; i++){
			// A copy for each pass, since the lambda may only capture an effectively final
			// variable.
			int outil = i;
			JButton bouton = new JButton(noms[i]);
			bouton.setFocusable(false);	//les flèches restent au jeu
			bouton.addActionListener(e -> map.setOutil(outil));
			outils.add(bouton);
		}
		add(outils, BorderLayout.NORTH);
		add(map);
		// Keys are listened for on the map, not the frame, so the map must hold the focus; main
		// requests it.
		map.addKeyListener(this);
		
		ArrayList<Mobile> mobiles = new ArrayList<Mobile>();
		for(int n = 0 ; n < 5 ; n++)
			mobiles.add(new Mobile((int)(Math.random()*100),(int)(Math.random()*100)));
		map.placer(mobiles);
		
		//la ville grandit
		new Timer(1000, e -> {
			map.agrandirVille(1);
			map.repaint();
		}).start();
	}

	@Override
	public void keyPressed(KeyEvent e) {
		switch(e.getKeyCode()){
		case KeyEvent.VK_UP : map.evenementClavier('h');
					break;
		case KeyEvent.VK_DOWN : map.evenementClavier('b');
					break;
		case KeyEvent.VK_LEFT : map.evenementClavier('g');
					break;
		case KeyEvent.VK_RIGHT : map.evenementClavier('d');
					break;
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {}

	@Override
	public void keyTyped(KeyEvent e) {}
	
	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			Fenetre fenetre = new Fenetre();
			fenetre.setVisible(true);
			fenetre.map.requestFocusInWindow();
		});
	}
}
