package objets;

import java.awt.Graphics;

/**
 * Anything placed on a tile corner. Rocher never shrinks: reduit does nothing and getTaille always
 * returns 1.
 */
public interface Objet {

	/* dessiner les entitées sur la map (arbres, rochers...)
	 * @param x : coordonnée X du centre de la case ou cela sera dessiné
	 * @param y : coordonnée Y du centre de la case ou cela sera dessiné
	 * @param taille : taille du côté d'une case représentée à l'écran
	 */
	public void dessine(Graphics g, int x, int y, double taille);
	
	/* réduire la taille de l'entitée
	 * @param moins : la réduction à appliquer
	 */
	public void reduit(int moins);
	
	//si c'est un arbre
	public boolean estArbre();
	
	//la taille relative de l'entitée
	public float getTaille();
}
