/*
 * Class with no fields or methods; an instance carries no data, and only its type sets it apart.
 */
package com.brivilio.nms.common.communication;

public class EmptyDTO {
}
