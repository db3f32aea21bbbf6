package solridex.awt;

/**An interface to be called to respond to nodes being clicked.*/
public interface TListener {
  /**Responds to a node being double clicked.*/
  void nodeDoubleClicked(TNode node);

  /**Responds to a node being clicked.*/
  void nodeClicked(TNode node);
}
