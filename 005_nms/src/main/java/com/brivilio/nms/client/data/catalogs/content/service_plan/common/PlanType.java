package com.brivilio.nms.client.data.catalogs.content.service_plan.common;

/**
 * Class that stores plan type. Service plan type can be pipe plan or virtual channel plan.
 */
public final class PlanType {

    /**
     * Public constants.
     */
    public static final PlanType VC = new PlanType("Virtual Channel Plan", "vcplan");
	/**
	 * PIPE, UNLIM and BLOCK share the display name, so only identity or the icon identifier tells
	 * them apart.
	 */
	public static final PlanType PIPE = new PlanType("Pipe Plan", "pipeplan");
	public static final PlanType UNLIM = new PlanType("Pipe Plan", "unlimplan");
	public static final PlanType BLOCK = new PlanType("Pipe Plan", "blockplan");

    /**
     * Private members.
     */
	private final String name;
	private final String iconIdentifier;


    /**
     * Constructor
     */
    private PlanType(String name, String iconIdentifier) {
		// Instances exist only as the four constants, so reference comparison with == is valid.
		this.name = name;
		this.iconIdentifier = iconIdentifier;
	}


    /**
     * Method getName.
     * @return String.
     */
    public String getName() {
        return this.name;
    }


    /**
     * Method getIconIdentifier.
     * @return String.
     */
    public String getIconIdentifier() {
        return this.iconIdentifier;
    }


    /**
     * Method toString.
     * @return String.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("PlanType");
        sb.append("{iconIdentifier='").append(this.iconIdentifier).append('\'');
        sb.append(", name='").append(this.name).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
