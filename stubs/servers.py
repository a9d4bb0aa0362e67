#!/usr/bin/env python3
"""Replacement, on this machine, for the two servers that the nearby list asks and that can't be
had here: the place search (GET /place/search) and the app's shop server (GET /shop/nearby). Both
answer from places.json beside this file.

Start: python3 stubs/servers.py [PORT]  (8090 by default, the app's setting; 0 takes a free port).
It prints the port it listens on, on 127.0.0.1.
"""
import json
import math
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "places.json"), encoding="utf-8") as f:
    DATA = json.load(f)


def distance(lat1, lng1, lat2, lng2):
    """Great-circle distance in metres."""
    p1, p2 = math.radians(lat1), math.radians(lat2)
    a = math.sin((p2 - p1) / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(math.radians(lng2 - lng1) / 2) ** 2
    return 2 * 6371000 * math.asin(math.sqrt(a))


def place_search(q):
    """The places whose name or tag holds query, within radius of location ("lat,lng"), nearest
    first, page_size (10) a page from page_num 0."""
    try:
        query = q["query"]
        lat, lng = (float(v) for v in q["location"].split(","))
        radius = float(q.get("radius", "inf"))
        page_num, page_size = int(q.get("page_num", 0)), int(q.get("page_size", 10))
    except (KeyError, ValueError):
        return {"status": 2, "message": "Parameter Invalid"}
    found = []
    for place in DATA["places"]:
        d = distance(lat, lng, place["location"]["lat"], place["location"]["lng"])
        if d <= radius and (query in place["name"] or query in place["detail_info"]["tag"]):
            found.append((d, place))
    found.sort(key=lambda found_place: found_place[0])
    page = [dict(place, detail_info=dict(place["detail_info"], distance=round(d)))
            for d, place in found[page_num * page_size:(page_num + 1) * page_size]]
    return {"status": 0, "message": "ok", "total": len(found), "results": page}


def shop_nearby(q):
    """The shops within radius of lng and lat; status 1 when there are any."""
    try:
        lat, lng, radius = float(q["lat"]), float(q["lng"]), float(q.get("radius", "inf"))
    except (KeyError, ValueError):
        return {"status": 0, "result": {"list": []}}
    shops = [s for s in DATA["shops"] if distance(lat, lng, float(s["YPoint"]), float(s["XPoint"])) <= radius]
    return {"status": 1 if shops else 0, "result": {"list": shops}}


ROUTES = {"/place/search": place_search, "/shop/nearby": shop_nearby}


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlsplit(self.path)
        route = ROUTES.get(url.path)
        if route is None:
            self.send_error(404)
            return
        params = {name: values[0] for name, values in parse_qs(url.query).items()}
        body = json.dumps(route(params), ensure_ascii=False).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8090), Handler)
    print("listening on port", server.server_address[1], flush=True)
    server.serve_forever()
