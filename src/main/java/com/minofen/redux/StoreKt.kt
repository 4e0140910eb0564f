package com.minofen.redux
