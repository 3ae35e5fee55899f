/*
 * Rock map object: the constructor fixes a random size factor and grey shift, then dessine draws
 * the rock as a flattened oval with a repeating grey gradient; reduit does nothing.
 */
package objets;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;

public class Rocher implements Objet{

	//afin d'avoir des gris légèrement différents
	private byte decalage;
	//taille aléatoire du rocher
	private float grandeur;
	
	public Rocher() {
		grandeur = (float) (0.9+Math.random()/2);
		// Shift lies in (-25, 25], keeping both greys inside 0..255.
		decalage = (byte)(25-Math.random()*50);
	}
	
	@Override
	public void dessine(Graphics g, int x, int y, double taille) {
		int t = (int)(taille*grandeur);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setPaint(new GradientPaint(new Point(x,y),
				new Color(50+decalage,50+decalage,50+decalage),
				new Point(x+t,y+t),new Color(100+decalage,100+decalage,100+decalage),true));
		// With taille 30 and grandeur 1.2, t is 36: a 36x24 oval ending at x.
		g.fillOval(x-t, y, t, (int)(t/1.5));
		
	}

	@Override
	public void reduit(int moins) {
		
	}

	@Override
	public boolean estArbre() {
		return false;
	}

	@Override
	public float getTaille() {
		return 1;
	}

}
