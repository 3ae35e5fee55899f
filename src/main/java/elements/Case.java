package elements;

import constructions.Construction;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.ArrayList;

import mobiles.Mobile;

import objets.Objet;

public class Case {

	private int x, y, longueur;
	//altitude des coins : 0 (x bas, y bas), 1 (x haut, y bas), 2 (x haut, y haut), 3 (x bas, y haut)
	private float[] altitude = new float[4];
	//un objet par coin au plus
	private Objet[] objets = new Objet[4];
	private Construction construction;
	private boolean route;
	//décalage rouge, vert, bleu ajouté à la couleur de l'herbe
	private byte[] teinte = {0,0,0};
	private ArrayList<Mobile> mobiles = new ArrayList<Mobile>();
	
	public Case(int x, int y, int largeur, int longueur) {
		this.x = x;
		this.y = y;
		this.longueur = longueur;
	}

	/* la case telle qu'elle est dessinée à l'écran, ses points dans l'ordre des coins
	 * @param taille : taille du côté d'une case représentée à l'écran
	 * @param angle : décalage en pixels d'une ligne par rapport à celle de derrière
	 * @param angle0 : écrasement vertical d'une ligne
	 */
	public Polygon getTuile(double taille, int dx, int dy, int angle, double angle0){
		// Rows are shifted from the middle row, so the map turns about its centre.
		Polygon p = new Polygon();
		for(int coin = 0 ; coin < 4 ; coin++){
			int i = x+(coin == 1 || coin == 2 ? 1 : 0);
			int ii = y+coin/2;
			p.addPoint(dx+(int)(i*taille+(ii-longueur/2)*angle),
					dy+(int)(ii*taille*angle0-altitude[coin]*taille/2));
		}
		return p;
	}
	
	public void dessine(Graphics g, double taille, int dx, int dy, int angle, double angle0){
		Polygon p = getTuile(taille, dx, dy, angle, angle0);
		
		//plus claire si la pente fait face à l'arrière gauche
		int lumiere = (int) (25*(altitude[0]-altitude[2]));
		g.setColor(new Color(borne(140+lumiere+teinte[0]),borne(180+lumiere+teinte[1]),
				borne(140+lumiere+teinte[2])));
		g.fillPolygon(p);
		
		int cx = (p.xpoints[0]+p.xpoints[1]+p.xpoints[2]+p.xpoints[3])/4;
		int cy = (p.ypoints[0]+p.ypoints[1]+p.ypoints[2]+p.ypoints[3])/4;
		//chaque objet au centre du quart de case de son coin
		for(int coin = 0 ; coin < 4 ; coin++)
			if(objets[coin] != null)
				objets[coin].dessine(g, (cx+p.xpoints[coin])/2, (cy+p.ypoints[coin])/2, taille/2);
		if(construction != null)
			construction.dessine(g, cx, cy, taille);
		for(Mobile m : mobiles)
			m.dessine(g, cx, cy, taille);
	}
	
	private int borne(int couleur){
		return Math.max(0, Math.min(255, couleur));
	}
	
	public void incrAltitude(int sommet, double d){
		altitude[sommet] += d;
	}
	
	public void setAltitude(float[] altitude){
		this.altitude = altitude;
	}
	
	public void applatir(float niveau, int coin){
		altitude[coin] = niveau;
	}
	
	public void addObjet(Objet o, int coin){
		objets[coin] = o;
	}
	
	//enlève tous les objets
	public void vider(){
		objets = new Objet[4];
	}
	
	public int getNombreArbres(){
		int retour = 0;
		for(Objet o : objets)
			if(o != null && o.estArbre())
				retour++;
		return retour;
	}
	
	//null enlève la construction
	public void setConstruction(Construction construction){
		this.construction = construction;
	}
	
	public boolean sansConstruction(){
		return construction == null;
	}
	
	public void agrandirConstruction(int plus){
		if(construction != null)
			construction.agrandir(plus);
	}
	
	public void setRoute(boolean route){
		this.route = route;
	}
	
	public boolean estRoute(){
		return route;
	}
	
	public void setTeinte(byte[] teinte){
		this.teinte = teinte;
	}
	
	public void addMobile(Mobile m){
		mobiles.add(m);
	}
	
	//enlève tous les mobiles
	public void effacer(){
		mobiles.clear();
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
