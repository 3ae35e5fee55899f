package elements;

//une position (x, y) sur la map
public class Coord {

	private int x, y;
	
	public Coord(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
