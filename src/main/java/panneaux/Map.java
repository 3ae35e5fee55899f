package panneaux;

import constructions.Immeuble;
import constructions.Ligne;

import elements.Case;
import elements.Coord;

import io.Son;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.event.MouseInputListener;

import mobiles.Mobile;

import objets.Arbre;
import objets.Rocher;

public class Map extends JPanel implements MouseWheelListener, MouseInputListener{

	private static final long serialVersionUID = 1L;

	/**
	 * click holds the button of the last press: 1 edits terrain, 2 rotates, 3 pans. dx0 and dy0
	 * are the pan offset added to dx and dy.
	 */
	private int outil, largeur, longueur, click, dx, dy, dx0, dy0,posX,posY;
	//pas : variation d'altitude appliquée par l'outil
	private double pas = 0.5, angle = 0.2, angle0 = 0.5, taille;
	private Case[][] map;
	private Son son = new Son();
	
	//les cases interdites àcause de la zone de camp en bas à gauche
	private Case[] interdits;

	//les positions des mobiles afin de les effacer facilement
	private ArrayList<Coord> mobiles = new ArrayList<Coord>(100);
	
	public Map(int largeur, int longueur){
		
		this.largeur = largeur;
		this.longueur = longueur;

		//une case est un carré dont le pts les plus éloignés sont sur l'écran
		taille = (Toolkit.getDefaultToolkit().getScreenSize().getWidth()/(largeur+1));

		map = new Case[largeur][longueur];
		init();
		
		//placement de la-map au centre
		dx = (int) ((Toolkit.getDefaultToolkit().getScreenSize().width-(largeur+1)*taille)/2);
		dy = 10;
		
		setBackground(Color.BLACK);
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		
		// This also fills interdits through initCamp, and estAutorise and agrandirVille read it.
		terrainAleatoire(); //COMMENTER POUR UN MAP PLATE
		
	}

	public void paintComponent(Graphics g){
		
		super.paintComponent(g);
		g.setFont(new Font(g.getFont().getName(),g.getFont().getStyle(),(int)(taille/6)));
		
		// Rows go back to front and the column direction follows the sign of angle, so nearer
		// tiles are painted over farther ones.
		if(angle <= 0)
			for(int i = 0 ; i < map[0].length ; i++) //la longueur
				for(int ii = 0 ; ii < map.length ; ii++) //la largeur
					map[ii][i].dessine(g, taille,dx+dx0,dy+dy0,(int)(angle*taille),angle0);
		else
			for(int i = 0 ; i < map[0].length ; i++) //la longueur
				for(int ii = map.length-1 ; ii >= 0 ; ii--) //la largeur
					map[ii][i].dessine(g, taille,dx+dx0,dy+dy0,(int)(angle*taille),angle0);
		dessineBords(g);
	}

	public void setOutil(int bouton){
		outil = bouton;
	}
	
	//remplace tous les mobiles
	public void placer(ArrayList<Mobile> liste) {
		// Only the cases recorded by the previous call are cleared. Every mobile must lie inside
		// the map.
		for(Coord c : mobiles)
			map[c.getX()][c.getY()].effacer();
		mobiles.clear();
		for(Mobile m : liste){
			map[m.getX()][m.getY()].addMobile(m);
			mobiles.add(new Coord(m.getX(),m.getY()));
		}
	}
	
	public Case[][] getMap(){
		return map;
	}

	public int getNombreArbres(){
		int retour = 0;
		for(int i = 0 ; i < map[0].length ; i++) //la longueur
			for(int ii = 0 ; ii < map.length ; ii++) //la largeur
				retour += map[ii][i].getNombreArbres();
		
		return retour;
	}
	
	/**
	 * Order matters: initCamp clears and flattens the camp after forests and rocks are scattered,
	 * and initConstructions needs interdits from initCamp.
	 */
	private void terrainAleatoire(){
		reliefAleatoire(0.2,0.1);
		foretsAleatoires(50,500);
		rochersAleatoires(0.01);
		initCamp(15);
		initConstructions((byte) 15);
	}
	
	//ajoute un immeuble ou agrandit une construction sur une case du camp prise au hasard
	public void agrandirVille(double taux){
		// Road cases and cases already built get their construction enlarged instead of a new
		// Immeuble.
		int i = (int) (Math.random()*interdits.length);
		if(interdits[i].sansConstruction() && !interdits[i].estRoute())
			interdits[i].setConstruction(new Immeuble((byte)1));
		else
			interdits[i].agrandirConstruction(1);
	}
	
	//les routes sont construite par des lignes
	private void initConstructions(byte longueur){
		// interdits is laid out in groups of longueur cases, at index group*longueur + column.
		// This loop skips the last group and column 1.
		byte[] teinte = {-88,-120,-88};
		for(int i = 0 ; i < longueur*longueur-longueur ; i++)
			if((i-1)%longueur != 0) //afin de laisser la colonne de la route
				if(Math.random() < 0.02)
				interdits[i].setConstruction(new Immeuble((byte)1));
		
		int a = 0;
		boolean draw = true;
		// The road is three columns wide from a random column 0..longueur-3. For example, start 4
		// visits 4, 5, 6, then jumps to 19, 20, 21. Its cases lose any building from the loop
		// above.
		for(int i = (int) (Math.random()*(longueur-2)) ; i < longueur*longueur ; i++){
			interdits[i].setTeinte(teinte);
			interdits[i].setConstruction(null);
			interdits[i].setRoute(true);
			a++;
			// The middle cell of every second group gets a Ligne and is flattened to 0.2.
			if(a == 2){
				if(draw){
					interdits[i].setConstruction(new Ligne());
					applatir(interdits[i],0.2f);
				}
				draw = !draw;
			}
			if(a%3 == 0){
				i+=longueur-3;
				a = 0;
			}

		}
	}
	
	private void initCamp(int cote){
		// Takes the cote by cote corner with the highest x and lowest y, so the map needs at least
		// cote cases each way. interdits[n] is map[map.length-1-n/cote][n%cote]. Edge cells go to
		// -0.5 and the rest to 0.
		interdits = new Case[cote*cote];
		int n = 0;
		for(int i = map.length-1 ; i >= map.length-cote ; i--)
			for(int ii = 0 ; ii < cote ; ii++){
				if(i != map.length-cote && ii != cote-1)
					applatir(map[i][ii],0);
				else //pour les bords
					applatir(map[i][ii],-0.5f);
				map[i][ii].vider();
				map[i][ii].setTeinte(new byte[]{20,-20,40});
				interdits[n++] = map[i][ii];
			}
	}
	
	private void rochersAleatoires(double taux){
		// Skips the outer ring. With taux 0.01 each case has a 0.25% chance of one rock on a
		// random corner.
		for(int i = 1 ; i < map.length-1 ; i++)
			for(int ii = 1 ; ii < map[0].length-1 ; ii++)
				if(Math.random() < taux/4)
					map[i][ii].addObjet(new Rocher(),(int)(Math.random()*4));
	}
	
	private void reliefAleatoire(double relief,double tauxArbres){
		
		// Each case moves by a value in (-relief, relief]. Neighbors' shared corners move too, so
		// the offsets add up.
		for(int i = 0 ; i < map.length ; i++)
			for(int ii = 0 ; ii < map[0].length ; ii++)
				incrAltitude(map[i][ii],relief-2*Math.random()*relief);
		
		// Ten hills: about 15 cases around a random start, each raised by 1 with probability 0.25.
		for(int n = 0 ; n < 10 ; n++){
			int x = (int) (Math.random()*(largeur-1));
			int y = (int) (Math.random()*(longueur-1));
			for(Case c : getAdjacents(map[x][y], 15))
				if(Math.random() < 0.25)
					incrAltitude(c,1);
		}
	}
	
	private void foretsAleatoires(int forets, int nombre){
		for(int n = 0 ; n < forets ; n++){
			int x = (int) (Math.random()*(largeur-2));
			int y = (int) (Math.random()*(longueur-2));
			// The list can repeat cases, and each appearance gives another 1% chance per corner,
			// so forests are denser where cases repeat.
			for(Case c : getAdjacents(map[x][y], nombre))
				for(int coin : new int[]{0,1,2,3})
					if(Math.random() < 0.01)
						c.addObjet(new Arbre(), coin);
		}
	}
	
	private ArrayList<Case> getAdjacents(Case initiale,int nombre){
		// Breadth-first growth with no visited check, so cases reached several times are listed
		// again. Index 0 in either direction is never added as a neighbor, only as the start. The
		// size can pass nombre by up to 3, because the check comes after each expansion.
		ArrayList<Case> adjacents = new ArrayList<Case>(nombre);
		Case c;
		
		adjacents.add(initiale);	//la case de départ
		
		for(int i = 0 ; i < adjacents.size() ; i++){
			c = adjacents.get(i);
			
			if(c.getX()+1 < largeur)
				adjacents.add(map[c.getX()+1][c.getY()]);
			
			if(c.getX()-1 > 0)
				adjacents.add(map[c.getX()-1][c.getY()]);
			
			if(c.getY()+1 < longueur)
				adjacents.add(map[c.getX()][c.getY()+1]);
			
			if(c.getY()-1 > 0)
				adjacents.add(map[c.getX()][c.getY()-1]);
			
			if(adjacents.size() >= nombre) break;	//assez de cases
		}
		
		return adjacents;
	}
	
	
	private void init(){
		for(int i = 0 ; i < map.length ; i++)
			for(int ii = 0 ; ii < map[0].length ; ii++)
				map[i][ii] = new Case(i,ii,largeur,longueur);
	}

	//hautEnBas : sens de parcours des tuiles pour trouver celle sous le point
	private Case getTuileEn(int x, int y, boolean hautEnBas){
		// The first match wins. Searching with hautEnBas false tries the front rows first, which
		// are painted last, so the visible tile is picked. Each call builds a polygon for every
		// case.
		if(hautEnBas){
			for(int i = 0 ; i < longueur ; i++)
				for(int ii = 0 ; ii < largeur ; ii++)
					if(map[ii][i].getTuile(taille,dx+dx0, dy+dy0, (int)(angle*taille),angle0).contains(new Point(x, y))
							&& !((i == 0 || i == largeur-1) && (ii == 0 || ii == longueur-1)))	//bords
						return map[ii][i];
		}else{
			for(int i = longueur-1 ; i >= 0 ; i--)
				for(int ii = 0 ; ii < largeur ; ii++)
					if(map[ii][i].getTuile(taille,dx+dx0, dy+dy0, (int)(angle*taille),angle0).contains(new Point(x, y)))
						return map[ii][i];
		}
		return null;
	}

	private void incrAltitude(Case c, double altitude){

		// Shared vertices of the eight neighbors move by the same amount, keeping the surface
		// continuous.
		for(int sommet : new int[]{0,1,2,3})
			c.incrAltitude(sommet,altitude);	
		
		Case[] adjacents = getAdjacents(c);
		int[][] sommets = getCoinsAdjacents(c);
		
		for(int i = 0 ; i < adjacents.length ; i++)
			for(int coin : sommets[i])
				if(adjacents[i] != null)
					adjacents[i].incrAltitude(coin,altitude);

	}
	
	//ligne par ligne en commençant par le haut gauche
	private Case[] getAdjacents(Case c){
		// The order must match the rows of getCoinsAdjacents. Cases off the map are null.
		Case[] retour = new Case[8];
		Coord[] adjacents = {
				new Coord(c.getX()-1,c.getY()-1),
				new Coord(c.getX(),c.getY()-1),
				new Coord(c.getX()+1,c.getY()-1),

				new Coord(c.getX()-1,c.getY()),
				new Coord(c.getX()+1,c.getY()),

				new Coord(c.getX()-1,c.getY()+1),
				new Coord(c.getX(),c.getY()+1),
				new Coord(c.getX()+1,c.getY()+1),
		};
		
		for(int i = 0 ; i < adjacents.length ; i++)
			if(estcorrect(adjacents[i].getX(), adjacents[i].getY()))
				retour[i] = map[adjacents[i].getX()][adjacents[i].getY()];
			else retour[i] = null;
		
		return retour;
	}
	
	/* les sommets de chaque case adjacente qui touchent la case c. On prend la même disposition
	 * que dans getAdjacents. ce tableau est utilisé afin de retrouver quels sommets d'une 
	 * case adjacente doivent être modifiés en même temps que ceux de c.
	 */
	private int[][] getCoinsAdjacents(Case c){
		// Corners are 0 (low x, low y), 1 (high x, low y), 2 (high x, high y) and 3 (low x, high
		// y). For example, the upper-left neighbor touches c only by its corner 2.
		int[][] coins = {{2},{2,3},{3},
			{1,2},{0,3},
			{1},{0,1},{0}
						};
		return coins;
	}
	
	//teste si le coordo ne sont pas hors map
	private boolean estcorrect(int x,int y){
		if(x >= 0 && x < largeur && y >= 0 && y < longueur)
			return true;
		else return false;
	}

	//permet de nettoyer rapidement le terrain
	public void applatir(Case c,float niveau){
		// Pulls the touching corners of the neighbors to the same level, so they slope toward c.
		c.setAltitude(new float[]{niveau,niveau,niveau,niveau});
		
		Case[] adjacents = getAdjacents(c);
		int[][] sommets = getCoinsAdjacents(c);
		
		for(int i = 0 ; i < adjacents.length ; i++)
			for(int coin : sommets[i])
				if(adjacents[i] != null)
					adjacents[i].applatir(niveau,coin);
			
	}
	
	@Override
	public void mouseDragged(MouseEvent e) {
		Case concernee = getTuileEn(e.getX(),e.getY(),false);
		
		if(click != 1 || concernee != null && estAutorise(concernee))//ne pas être placé sur un camp
			switch(click){
			// Defaults to -1, which lowers. Outil 0 sets 1 and falls through into case 1 to share
			// its code. Other outil values do nothing.
			case 1 : byte plusOuMoins = -1;
						switch(outil){
						case 0 : 
							plusOuMoins = 1;
						case 1 :
							incrAltitude(concernee,pas*plusOuMoins);
							// The repaint area grows with the square of taille, e.g. taille 20
							// gives 400 by 600 pixels.
							int zone = (int) (taille*taille);
							repaint(e.getX()-zone/2,e.getY()-zone/2,zone, (int)(zone*1.5));
							break;
						case 2 : 
							applatir(concernee,0); 
							int zoneuh = (int) (taille*taille);
							repaint(e.getX()-zoneuh/2,e.getY()-zoneuh/2,zoneuh, (int)(zoneuh*1.5));
							break;
						}
					break;
			case 2 : 
					// The rotation rate is divided by taille.
					int distance = Math.abs(e.getX()-posX)+Math.abs(e.getY()-posY);
					if(distance > 5){
						if(Math.abs(e.getX()-posX) > Math.abs(e.getY()-posY)){
							if(e.getX()-posX >= 0)
								incrAngle(0.03*(distance)/taille);
							else incrAngle(-(0.03*(distance))/taille);
						}
						else{
							if(e.getY()-posY >= 0)
								angle0 = angle0+0.01*(distance)/taille;
							else
								angle0 = angle0-(0.01*(distance)/taille);
							if(angle0 < 0.1) angle0 = 0.1;
							if(angle0 > 0.5) angle0 = 0.5;
						}						
					}
					// Reset on each event so the next step is measured from here.
					posX = e.getX();
					posY = e.getY();
					repaint();
			break;
			// mousePressed set posX and posY to the press point minus the old offset, so the pan
			// continues instead of jumping.
			case 3 : dx0 = e.getX()-posX;
					dy0 = e.getY()-posY;
					repaint();
					break;
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {}

	@Override
	public void mouseClicked(MouseEvent e) {}

	@Override
	public void mouseEntered(MouseEvent e) {}

	@Override
	public void mouseExited(MouseEvent e) {}

	@Override
	public void mousePressed(MouseEvent e) {
		
		click = e.getButton();
		//seul le déplacement reprend là où il s'était arrêté
		posX = e.getX()-(click == 3 ? dx0 : 0);
		posY = e.getY()-(click == 3 ? dy0 : 0);
		
		if(click == 1) son.terre();
		// Applies the tool once on a plain click. For button 3 this leaves dx0 and dy0 unchanged.
		mouseDragged(e);
		repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		son.stopTerre();
		posX = e.getX();
		posY = e.getY();
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		switch(e.getModifiersEx()){
		// The exact match means only Ctrl alone tilts, and Ctrl with any other modifier zooms.
		case InputEvent.CTRL_DOWN_MASK:incrAngle(-e.getUnitsToScroll()/(taille*2));break;
		default:
			
			taille = taille-e.getUnitsToScroll();
			if(taille < 5) taille = 5;
			else if(taille > 100) taille = 100;
			else{
				//pour garder le même point à la même place
				dx = (int) (dx+( (e.getUnitsToScroll()) * taille));
				dy = (int) (dy+( (e.getUnitsToScroll()) * taille)/2);
			}
			break;
		
		}
		repaint();
	}
	
	public void incrAngle(double ajout){
		angle += ajout;
		// Kept within [-1.5, 1.5].
		if(angle > 1.5) angle = 1.5; 
		else if(angle < -1.5) angle = -1.5;
	}
	
	public void evenementClavier(char dir){
		// Moves by one tile width per key, opposite to the key's direction: 'b' decreases dy.
		int d = (int) taille;
		switch(dir){
		case 'b' : dy -= d;
					break;
		case 'h' : dy += d;
					break;
		case 'd' : dx -= d;
					break;
		case 'g' : dx += d;
					break;
		}
		repaint();
	}
	
	private boolean estAutorise(Case c){
		// Linear scan of the cote*cote camp cases on every drag event.
		for(Case interdit : interdits)
			if(interdit.equals(c))
				return false;
		return true;
	}

	//dessiner les bords afin de représenter en 3D la zone
	private void dessineBords(Graphics g){
		
		Graphics2D g2d = (Graphics2D) g;
		
		byte epaisseur = 10;			//épaisseur en case
		// Two points per front tile plus two dropped by epaisseur*taille to close the face, e.g.
		// 100 columns give 202 points.
		int[][] points = new int[2][map.length*2+2];
		int i = 0;
		
		//dessin de la face avant
		for(int x = 0 ; x < map.length ; x++){
			Polygon p = map[x][map[0].length-1].getTuile(taille, dx+dx0, dy+dy0, (int)(angle*taille), angle0);
			
			points[0][i] = p.xpoints[3];
			points[0][i+1] = p.xpoints[2];
			points[1][i] = p.ypoints[3];
			points[1][i+1] = p.ypoints[2];
			i+=2;
		}
		
		points[0][map.length*2] = points[0][map.length*2-1];
		points[1][map.length*2] = points[1][map.length*2-1]+(int)(epaisseur*taille);
		points[0][map.length*2+1] = points[0][0];
		points[1][map.length*2+1] = points[1][0]+(int)(epaisseur*taille);
		
		g2d.setPaint(new GradientPaint(new Point(points[0][0],points[1][0]),
				new Color(75,50,0),
				new Point(points[0][map.length*2-1],points[1][map.length*2-1]),
				new Color(50,40,0)));
			
		g.fillPolygon(points[0], points[1], points[0].length);
		
		//dessin de la face latérale visible selon l'angle
		points = new int[2][map[0].length*2+2];
		i = 0;
		byte d = 0;
		int x;
		
		// The visible side matches the paint order. When angle > 0 it is the x=0 column with
		// corners 0 and 3, otherwise the last column with corners 1 and 2. d also brightens the
		// colors.
		if(angle > 0){
			d = 1;
			x = 0;
		}
		else
			x = map.length-1;
		
		for(int y = 0 ; y < map[0].length ; y++){
			Polygon p = map[x][y].getTuile(taille, dx+dx0, dy+dy0, (int)(angle*taille), angle0);
			
			points[0][i] = p.xpoints[1-d%2];
			points[0][i+1] = p.xpoints[2+d%2];
			points[1][i] = p.ypoints[1-d%2];
			points[1][i+1] = p.ypoints[2+d%2];
			i+=2;
		}
		
		points[0][map[0].length*2] = points[0][map[0].length*2-1];
		points[1][map[0].length*2] = points[1][map[0].length*2-1]+(int)(epaisseur*taille);
		points[0][map[0].length*2+1] = points[0][0];
		points[1][map[0].length*2+1] = points[1][0]+(int)(epaisseur*taille);
		
		g2d.setPaint(new GradientPaint(new Point(points[0][map[0].length*2+1],points[1][map[0].length*2+1]),
				new Color(20+d*40,30+d*30,0),
				new Point(points[0][map[0].length],points[1][map[0].length]),
				new Color(50+d*60,20+d*30,0)));
			
		g.fillPolygon(points[0], points[1], points[0].length);
		
	}
	
}
