package mobiles;

import java.awt.Color;
import java.awt.Graphics;

public class Mobile {

	//la case où se trouve le mobile
	private int x, y;
	
	public Mobile(int x, int y) {
		this.x = x;
		this.y = y;
	}

	//un petit personnage debout sur (x, y)
	public void dessine(Graphics g, int x, int y, double taille) {
		int t = (int)(taille/2);
		g.setColor(Color.RED);
		g.fillRect(x-t/4, y-t, t/2, t);
		g.fillOval(x-t/4, y-t*3/2, t/2, t/2);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
