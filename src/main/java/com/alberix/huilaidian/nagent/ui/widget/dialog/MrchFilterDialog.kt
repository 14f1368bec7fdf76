package com.alberix.huilaidian.nagent.ui.widget.dialog
