package constructions;

import java.awt.Graphics;

//ce qui se construit sur une case (immeubles, marquage de la route)
public interface Construction {

	/* dessiner la construction
	 * @param x : coordonnée X du centre de la case
	 * @param y : coordonnée Y du centre de la case
	 * @param taille : taille du côté d'une case représentée à l'écran
	 */
	public void dessine(Graphics g, int x, int y, double taille);
	
	//agrandir la construction
	public void agrandir(int plus);
}
