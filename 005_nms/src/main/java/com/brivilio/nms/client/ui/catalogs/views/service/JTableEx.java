package com.brivilio.nms.client.ui.catalogs.views.service;

import javax.swing.JTable;

/**
 * The table of the user-specific-service view, whose single column holds one editable service
 * definition per row.
 */
class JTableEx extends JTable {
}
