package app.geometry

import app.domain3.CoordDomain

/** A line's GeoJSON shape (paths of [lon, lat] points) as paths of coordinates. */
fun List<List<List<Float>>>.toPointLists(): List<List<CoordDomain>> =
    map { path -> path.map { point -> CoordDomain(point[1].toDouble(), point[0].toDouble()) } }
