package constructions;

import java.awt.Color;
import java.awt.Graphics;

public class Immeuble implements Construction{

	private byte etages;
	
	public Immeuble(byte etages) {
		this.etages = etages;
	}

	@Override
	public void dessine(Graphics g, int x, int y, double taille) {
		// Each floor is a third of a case high, drawn up from (x, y).
		int l = (int)(taille/2), h = (int)(taille/3);
		for(int etage = 1 ; etage <= etages ; etage++){
			g.setColor(new Color(200,190,170));
			g.fillRect(x-l/2, y-etage*h, l, h);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(x-l/2, y-etage*h, l, h);
		}
	}

	@Override
	public void agrandir(int plus) {
		etages += plus;
	}

}
