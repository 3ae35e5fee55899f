/*
 * A tree object whose growth falls from 100 to 0 through reduit; getTaille turns it into a 0 to 1
 * factor that scales the drawn trunk and crown.
 */
package objets;

import java.awt.Color;
import java.awt.Graphics;

public class Arbre implements Objet{

	//grandeur d'un arbre adulte
	private static final int ADULTE = 100;
	private int grandeur = ADULTE;
	
	@Override
	public void dessine(Graphics g, int x, int y, double taille) {
		// Full grown with taille 40, t is 40: a 10 by 20 trunk above y and a 40-wide crown from
		// y-60 to y-20.
		int t = (int)(taille*getTaille());
		//le tronc
		g.setColor(new Color(90,60,20));
		g.fillRect(x-t/8, y-t/2, t/4, t/2);
		//le feuillage
		g.setColor(new Color(30,110,30));
		g.fillOval(x-t/2, y-t*3/2, t, t);
	}

	@Override
	public void reduit(int moins) {
		grandeur = Math.max(0, grandeur-moins);
	}

	@Override
	public boolean estArbre() {
		return true;
	}

	@Override
	public float getTaille() {
		return (float)grandeur/ADULTE;
	}

}
