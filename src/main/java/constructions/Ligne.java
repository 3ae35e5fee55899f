package constructions;

import java.awt.Color;
import java.awt.Graphics;

//un trait blanc au milieu de la route
public class Ligne implements Construction{

	@Override
	public void dessine(Graphics g, int x, int y, double taille) {
		//la route suit x
		g.setColor(Color.WHITE);
		g.fillRect(x-(int)(taille/2), y, (int)taille, Math.max(1, (int)(taille/10)));
	}

	//un marquage ne s'agrandit pas
	@Override
	public void agrandir(int plus) {
		
	}

}
