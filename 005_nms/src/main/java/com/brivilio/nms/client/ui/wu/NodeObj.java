package com.brivilio.nms.client.ui.wu;

/**
 * Holds a name and a DetailsNodeType; both are set only in the constructor.
 */
class NodeObj 
{
    private String name;
    private DetailsNodeType  type;
	
	/** Create new node object with the given name and type
	 */
    public NodeObj (String name, DetailsNodeType type)
	{
        this.name = name;
        this.type = type;
	}
    
    public String getName()
    {
        return this.name;
    }
    
    public DetailsNodeType getType()
    {
        return this.type;
    }
}
